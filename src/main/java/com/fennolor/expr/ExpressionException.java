package com.fennolor.expr;

/**
 * Thrown when expression text can't be parsed or an expression can't be
 * written; the message says what was found and where.
 */
public class ExpressionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ExpressionException(String message)
    {
        super(message);
    }
}
