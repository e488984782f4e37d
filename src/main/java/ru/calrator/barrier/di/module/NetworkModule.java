/*
 * Supplies one app-wide Retrofit client with RxJava 2 call adapters. Its base URL comes from a
 * system property, or from the built-in default when the property is unset.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@Module
public class NetworkModule {

    private final static String BASE_URL = "https://client.example/barrier/API/";

    /**
     * A system property that, when set, replaces BASE_URL, e.g. to reach a server on this machine.
     */
    private final static String BASE_URL_PROPERTY = "barrier.api.url";
    
    @Provides
    @Singleton
    Retrofit provideRetrofit() {

        // Converters are tried in the order added, so String and primitive bodies go to the
        // scalars converter before Gson sees them. A base URL whose path lacks a trailing slash
        // makes baseUrl throw.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, BASE_URL))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
