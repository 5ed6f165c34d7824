/*
 * Exposes a ComponentImpl through ServiceContext by forwarding every call to it and keeping no
 * state of its own. Getters return whatever the delegate returns.
 */
package unnamed;

import android.content.Context;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Wraps a {@link ComponentImpl} and exposes it through the {@link ServiceContext} interface.
 */
public class ServiceComponent implements ServiceContext {
    public final ComponentImpl delegate;

    public ServiceComponent(ComponentImpl component) {
        // A null component is rejected here, so every later forward can rely on delegate being
        // set.
        Preconditions.checkNotNull(component);
        delegate = component;
    }

    public void initialize() {
        delegate.r();
    }

    public void terminate() {
        delegate.s();
    }

    public ut1 getStorage() {
        return delegate.Q();
    }

    @Override
    public a52 g() {
        return delegate.g();
    }

    @Override
    public p71 h() {
        return delegate.h();
    }

    @Override
    public Context i() {
        return delegate.i();
    }

    @Override
    public lz1 j() {
        return delegate.j();
    }

    /**
     * j() is looked up on each call rather than cached, so pause and resume act on whatever the
     * delegate returns at that moment.
     */
    public void pause() {
        delegate.j().c();
    }

    public void resume() {
        delegate.j().d();
    }

    public iy1 getConfig() {
        return delegate.H();
    }

    @Override
    public ky1 l() {
        return delegate.l();
    }

    public k42 getScheduler() {
        return delegate.G();
    }

    public SettingsStore getCache() {
        return delegate.A();
    }

    public b52 getHandlers() {
        return delegate.x();
    }
}
