/*
 * Does nothing and returns Unit when invoked; INSTANCE is the single shared object meant for
 * reuse.
 */
package app.services;

public final class UnitLambdaC extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit>
{
    public static final UnitLambdaC INSTANCE = new UnitLambdaC();

    public UnitLambdaC()
    {
        super(0);
    }

    @Override
    public final kotlin.Unit invoke()
    {
        return kotlin.Unit.INSTANCE;
    }
}
