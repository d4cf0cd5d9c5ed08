/*
 * Parses arithmetic text into an Expression tree by recursive descent. parse creates one instance
 * per call that holds the text and a shared cursor, pos. sum handles + and -, product handles *
 * and /, and unary handles minus, parentheses, numbers and names, so each level covers one
 * precedence and unary calls back into sum for a parenthesized part. Every method reads through
 * peek, which skips blanks and moves pos. parse then requires that nothing but blanks is left.
 */
package com.fennolor.expr.compiler;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.fennolor.expr.Expression;
import com.fennolor.expr.ExpressionException;

/**
 * Parses arithmetic text: numbers and names, + - * /, unary minus and
 * parentheses, with the usual precedence.
 */
public class ExpressionCompiler
{
    /** option bit: line breaks count as blanks */
    public static final int MULTILINE = 1;

    private final String text;
    /**
     * Taken from the locale, e.g. ',' for German, so there "1,5" is a number while "1.5" stops
     * after the 1.
     */
    private final char separator;
    private final boolean multiline;
    /**
     * Index of the next unread character; each method leaves it just past what it consumed, and
     * error positions are this value plus one.
     */
    private int pos = 0;

    private ExpressionCompiler(String text, Locale locale, int options)
    {
        this.text = text;
        this.separator = DecimalFormatSymbols.getInstance(locale).getDecimalSeparator();
        this.multiline = (options & MULTILINE) != 0;
    }

    /**
     * parse text into an expression tree
     * @param text expression text, numbers in the locale's decimal separator
     * @param locale Locale
     * @param options MULTILINE or 0
     * @return Expression
     * @throws ExpressionException on bad text
     */
    public static Expression parse(String text, Locale locale, int options)
        throws ExpressionException
    {
        ExpressionCompiler compiler = new ExpressionCompiler(text, locale, options);
        Expression expr = compiler.sum();
        // Leftover text is an error: for "a b" the parse stops at pos 2, so the message is
        // unexpected "b" at position 3.
        if(compiler.peek() != 0)
            throw compiler.unexpected();
        return expr;
    }

    /** skip blanks and return the next character, 0 at the end */
    private char peek() throws ExpressionException
    {
        while(pos < text.length()) {
            char c = text.charAt(pos);
            // Line breaks are checked before the whitespace test, so without MULTILINE they throw;
            // with it they fall through to pos++ like any blank, e.g. "a\n+ b" fails with position
            // 2.
            if(c == '\n' || c == '\r') {
                if(!multiline)
                    throw new ExpressionException("line break at position " + (pos + 1));
            } else if(!Character.isWhitespace(c)) {
                return c;
            }
            pos++;
        }
        // Callers read 0 as the end of the text.
        return 0;
    }

    private ExpressionException unexpected()
    {
        // At the end the missing piece is an operand: "a +" consumes the + and reaches pos 3,
        // giving position 4.
        if(pos >= text.length())
            return new ExpressionException("missing operand at position " + (pos + 1));
        return new ExpressionException(
            "unexpected \"" + text.charAt(pos) + "\" at position " + (pos + 1));
    }

    private Expression sum() throws ExpressionException
    {
        Expression expr = product();
        // Each loop turn wraps the tree built so far as the left side, so "a - b - c" becomes (a -
        // b) - c.
        for(char c = peek(); c == '+' || c == '-'; c = peek()) {
            pos++;
            expr = new Expression.Operation(c, expr, product());
        }
        return expr;
    }

    private Expression product() throws ExpressionException
    {
        Expression expr = unary();
        for(char c = peek(); c == '*' || c == '/'; c = peek()) {
            pos++;
            expr = new Expression.Operation(c, expr, unary());
        }
        return expr;
    }

    private Expression unary() throws ExpressionException
    {
        char c = peek();
        // Recorded after peek skipped blanks, so the substrings below start at the first digit or
        // letter.
        int start = pos;
        if(c == '-') {
            pos++;
            // Recursing into unary, not product, binds the minus to one operand: "-a * b" is (-a)
            // * b.
            return new Expression.Negation(unary());
        } else if(c == '(') {
            pos++;
            Expression expr = sum();
            // "(a + b" reaches the end here with pos 6, so the message says position 7.
            if(peek() != ')')
                throw new ExpressionException("missing \")\" at position " + (pos + 1));
            // Consumes the ')'; parentheses leave no node, and only the nodes' precedence records
            // the grouping.
            pos++;
            return expr;
        } else if(Character.isDigit(c)) {
            while(pos < text.length() && Character.isDigit(text.charAt(pos)))
                pos++;
            // The separator is taken only when a digit follows it, so "1," leaves the comma unread
            // for the callers to reject.
            if(pos + 1 < text.length() && text.charAt(pos) == separator
                && Character.isDigit(text.charAt(pos + 1)))
            {
                pos++;
                while(pos < text.length() && Character.isDigit(text.charAt(pos)))
                    pos++;
            }
            // BigDecimal expects '.', so the locale's separator is swapped for it; with '.' as
            // separator this changes nothing.
            String number = text.substring(start, pos).replace(separator, '.');
            return new Expression.Constant(new BigDecimal(number));
        } else if(Character.isLetter(c) || c == '_') {
            while(pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                || text.charAt(pos) == '_'))
            {
                pos++;
            }
            return new Expression.Name(text.substring(start, pos));
        }
        // Also reached for ")" right after "(": "a * ()" gives unexpected ")" at position 6.
        throw unexpected();
    }
}
