package ru.calrator.barrier;

import android.app.Application;

import ru.calrator.barrier.di.component.AppComponent;
import ru.calrator.barrier.di.component.DaggerAppComponent;
import ru.calrator.barrier.di.module.AppModule;

/**
 * Builds the root Dagger graph when the process starts; the injectors reach it through
 * getAppComponent().
 */
public class BarrierApp extends Application {

    private static AppComponent sAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public static AppComponent getAppComponent() {
        return sAppComponent;
    }
}
