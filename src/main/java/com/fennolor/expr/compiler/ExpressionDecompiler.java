package com.fennolor.expr.compiler;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.fennolor.expr.Expression;
import com.fennolor.expr.ExpressionException;

/**
 * Writes an expression tree in one canonical form: one blank around each
 * binary operator, parentheses only where precedence needs them. With the
 * MULTILINE option each + or - outside parentheses starts a new line.
 */
public class ExpressionDecompiler
{
    private final char separator;
    private final boolean multiline;

    public ExpressionDecompiler(Locale locale, int options)
    {
        this.separator = DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
        this.multiline = (options & ExpressionCompiler.MULTILINE) != 0;
    }

    public StringBuffer decompile(Expression.Constant constant)
    {
        return new StringBuffer(constant.getValue().toPlainString().replace('.', separator));
    }

    public StringBuffer decompile(Expression.Name name)
    {
        return new StringBuffer(name.getName());
    }

    public StringBuffer decompile(Expression.Negation negation,
        ExpressionDecompilerContext context) throws ExpressionException
    {
        return operand(negation.getOperand(), Expression.UNARY, context).insert(0, '-');
    }

    public StringBuffer decompile(Expression.Operation operation,
        ExpressionDecompilerContext context) throws ExpressionException
    {
        int precedence = operation.getPrecedence();
        StringBuffer text = operand(operation.getLeft(), precedence, context);
        boolean newLine = multiline && precedence == Expression.ADDITIVE
            && !context.isParenthesized();
        text.append(newLine ? '\n' : ' ').append(operation.getOperator()).append(' ');
        // operators are left associative, so an equal right operand keeps its parentheses
        return text.append(operand(operation.getRight(), precedence + 1, context));
    }

    /** write an operand, in parentheses when it binds weaker than precedence */
    private StringBuffer operand(Expression expr, int precedence,
        ExpressionDecompilerContext context) throws ExpressionException
    {
        if(expr.getPrecedence() >= precedence)
            return (StringBuffer) expr.accept(this, context);
        StringBuffer text = (StringBuffer) expr.accept(this, context.parentheses());
        return text.insert(0, '(').append(')');
    }
}
