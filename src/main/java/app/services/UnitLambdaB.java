/*
 * No-argument function with no effect that returns Unit; reuse INSTANCE instead of constructing
 * new copies.
 */
package app.services;

public final class UnitLambdaB extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit>
{
    public static final UnitLambdaB INSTANCE = new UnitLambdaB();

    public UnitLambdaB()
    {
        super(0);
    }

    @Override
    public final kotlin.Unit invoke()
    {
        return kotlin.Unit.INSTANCE;
    }
}
