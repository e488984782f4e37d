/*
 * Adapts ImageModule.provideGlideRequestManager to Dagger's Factory. get asks its Context provider
 * for a Context on each call, hands it to the module, and throws a NullPointerException with the
 * fixed message if the module returns null. create is the static constructor.
 * proxyProvideGlideRequestManager runs the same null-checked call with a Context passed in
 * directly.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageModule_ProvideGlideRequestManagerFactory
    implements Factory<RequestManager> {
  private final ImageModule module;

  private final Provider<Context> contextProvider;

  public ImageModule_ProvideGlideRequestManagerFactory(
      ImageModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestManager get() {
    // Nothing is cached here, so each get call runs the module method again.
    return Preconditions.checkNotNull(
        module.provideGlideRequestManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ImageModule_ProvideGlideRequestManagerFactory create(
      ImageModule module, Provider<Context> contextProvider) {
    return new ImageModule_ProvideGlideRequestManagerFactory(module, contextProvider);
  }

  public static RequestManager proxyProvideGlideRequestManager(
      ImageModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideGlideRequestManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
