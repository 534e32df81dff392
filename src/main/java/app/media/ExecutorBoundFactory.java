/*
 * Produces a ListenerBinding on each get, pairing a listener from the source provider with an
 * executor chosen by kind.
 */
package app.media;

import java.util.concurrent.Executor;

import app.inject.Checks;

public final class ExecutorBoundFactory implements ProviderFactory {
    public final int kind;
    public final InstanceProvider source;
    public final InstanceProvider executorProvider;

    public ExecutorBoundFactory(InstanceProvider source, InstanceProvider executorProvider, int kind) {
        this.kind = kind;
        this.source = source;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // kind selects which listener binding is built
        switch (this.kind) {
            case 0: {
                LoadListener dependency = (LoadListener) this.source.get();
                // Only kind 0 uses the executor provider; any other kind ignores it and binds to
                // the shared pool executor.
                Executor executor = (Executor) this.executorProvider.get();
                return new ListenerBinding(dependency, executor);
            }
            default: {
                // Kinds other than 0 expect the source to yield an ImpressionListener, so a
                // mismatched provider throws ClassCastException.
                ImpressionListener dependency = (ImpressionListener) this.source.get();
                AdExecutor executor = AdExecutors.poolExecutor;
                Checks.notNull(executor);
                return new ListenerBinding(dependency, executor);
            }
        }
    }
}
