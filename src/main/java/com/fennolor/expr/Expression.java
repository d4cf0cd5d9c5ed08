package com.fennolor.expr;

import java.math.BigDecimal;

import com.fennolor.expr.compiler.ExpressionDecompiler;
import com.fennolor.expr.compiler.ExpressionDecompilerContext;

/**
 * Node of an arithmetic expression tree: a constant, a name, a negation
 * or a binary operation.
 */
public abstract class Expression
{
    /** precedence of + and - */
    public static final int ADDITIVE = 1;
    /** precedence of * and / */
    public static final int MULTIPLICATIVE = 2;
    /** precedence of a negation, a constant and a name */
    public static final int UNARY = 3;

    /**
     * @return how strongly this node binds
     */
    public int getPrecedence()
    {
        return UNARY;
    }

    /**
     * walk this node through the decompiler
     * @param decompiler decompiler
     * @param context where in the tree this node stands
     * @return the text, a StringBuffer
     * @throws ExpressionException if the node can't be written
     */
    public abstract Object accept(ExpressionDecompiler decompiler,
        ExpressionDecompilerContext context) throws ExpressionException;

    /** a number */
    public static class Constant extends Expression
    {
        private final BigDecimal value;

        public Constant(BigDecimal value)
        {
            this.value = value;
        }

        public BigDecimal getValue()
        {
            return value;
        }

        public Object accept(ExpressionDecompiler decompiler,
            ExpressionDecompilerContext context)
        {
            return decompiler.decompile(this);
        }
    }

    /** a variable name */
    public static class Name extends Expression
    {
        private final String name;

        public Name(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public Object accept(ExpressionDecompiler decompiler,
            ExpressionDecompilerContext context)
        {
            return decompiler.decompile(this);
        }
    }

    /** unary minus */
    public static class Negation extends Expression
    {
        private final Expression operand;

        public Negation(Expression operand)
        {
            this.operand = operand;
        }

        public Expression getOperand()
        {
            return operand;
        }

        public Object accept(ExpressionDecompiler decompiler,
            ExpressionDecompilerContext context) throws ExpressionException
        {
            return decompiler.decompile(this, context);
        }
    }

    /** binary operation: + - * / */
    public static class Operation extends Expression
    {
        private final char operator;
        private final Expression left;
        private final Expression right;

        public Operation(char operator, Expression left, Expression right)
        {
            this.operator = operator;
            this.left = left;
            this.right = right;
        }

        @Override
        public int getPrecedence()
        {
            return operator == '+' || operator == '-' ? ADDITIVE : MULTIPLICATIVE;
        }

        public char getOperator()
        {
            return operator;
        }

        public Expression getLeft()
        {
            return left;
        }

        public Expression getRight()
        {
            return right;
        }

        public Object accept(ExpressionDecompiler decompiler,
            ExpressionDecompilerContext context) throws ExpressionException
        {
            return decompiler.decompile(this, context);
        }
    }
}
