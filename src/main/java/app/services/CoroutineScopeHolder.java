/*
 * Creates, when the class loads, a preferences DataStore delegate for the store named settings,
 * run on an IO-dispatcher scope under a supervisor job. A second static block separately builds a
 * one-element array holding a property reference to the dataStore getter of SettingsRepositoryKt.
 * The two blocks share no state.
 */
package app.services;

import android.content.Context;
import androidx.datastore.core.DataMigration;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.PreferenceDataStoreDelegateKt;
import androidx.datastore.preferences.core.Preferences;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.properties.ReadOnlyProperty;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopeHolder {
    public static final ReadOnlyProperty<Context, DataStore<Preferences>> appScope;

    static {
        // No migrations run, whatever context is passed.
        Function1<Context, List<DataMigration<Preferences>>> config = context -> CollectionsKt.emptyList();
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        // Supervisor job with no parent, so one failed child does not cancel the scope.
        CompletableJob job = SupervisorKt.SupervisorJob(null);
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(dispatcher.plus(job));
        // With a null corruption handler, a corrupted file is reported to readers as an error
        // rather than replaced.
        appScope = PreferenceDataStoreDelegateKt.preferencesDataStore("settings", null, config, scope);
    }


    public static final kotlin.reflect.KProperty<Object>[] $$serializers;

    static {
        kotlin.reflect.KProperty[] serializers = new kotlin.reflect.KProperty[1];
        serializers[0] = new kotlin.jvm.internal.PropertyReference1Impl(SettingsRepositoryKt.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 1);
        $$serializers = serializers;
    }


}
