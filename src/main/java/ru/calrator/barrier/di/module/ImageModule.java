/*
 * Supplies one Glide RequestManager bound to the given Context, with image caching turned off.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ImageModule {

    @Provides
    @Singleton
    RequestManager provideGlideRequestManager(Context context) {

        // Skipping the memory cache and using DiskCacheStrategy.NONE means every load fetches the
        // image again instead of reusing a stored copy.
        RequestOptions requestOptions = RequestOptions.skipMemoryCacheOf(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        return Glide.with(context).setDefaultRequestOptions(requestOptions).applyDefaultRequestOptions(requestOptions);
    }
}
