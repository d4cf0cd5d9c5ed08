package com.fennolor.expr.compiler;

/**
 * Where the decompiler stands while it walks the tree: inside
 * parentheses or not.
 */
public class ExpressionDecompilerContext
{
    private final boolean parenthesized;

    public ExpressionDecompilerContext()
    {
        this(false);
    }

    private ExpressionDecompilerContext(boolean parenthesized)
    {
        this.parenthesized = parenthesized;
    }

    public boolean isParenthesized()
    {
        return parenthesized;
    }

    /**
     * @return the context inside a pair of parentheses
     */
    public ExpressionDecompilerContext parentheses()
    {
        return new ExpressionDecompilerContext(true);
    }
}
