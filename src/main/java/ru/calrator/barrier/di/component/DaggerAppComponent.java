/*
 * Wires the app's object graph with Dagger: a root component builds twelve memoized providers for
 * device services, storage, networking, the repository and the connection interactor, and an
 * authentication child component adds a memoized authentication interactor on top of them.
 * Screen-level child components are nested inside the authentication one, and each builds a
 * memoized presenter from those providers and hands it to an activity or fragment through its
 * inject method. The call order is builder(), at least appModule(...), build(), then
 * plusAuthenticationComponent, then one of its plus methods, then inject. The child classes are
 * inner classes, so they read the provider fields of the instances that enclose them directly
 * rather than receiving copies.
 */
package ru.calrator.barrier.di.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.bumptech.glide.RequestManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.calrator.barrier.data.LocalDataSource;
import ru.calrator.barrier.data.RemoteDataSource;
import ru.calrator.barrier.data.local.connection.NetworkStateChangeReceiver;
import ru.calrator.barrier.data.local.database.BarriersDatabase;
import ru.calrator.barrier.di.module.AppModule;
import ru.calrator.barrier.di.module.AppModule_ProvideAppContextFactory;
import ru.calrator.barrier.di.module.AuthenticationModule;
import ru.calrator.barrier.di.module.AuthenticationModule_ProvideAuthenticationInteractorFactory;
import ru.calrator.barrier.di.module.BarrierListModule;
import ru.calrator.barrier.di.module.BarrierListModule_ProvideBarrierListInteractorFactory;
import ru.calrator.barrier.di.module.BarrierListModule_ProvideBarrierListPresenterFactory;
import ru.calrator.barrier.di.module.CheckSmsModule;
import ru.calrator.barrier.di.module.CheckSmsModule_ProvidePresenterFactory;
import ru.calrator.barrier.di.module.ConnectionModule;
import ru.calrator.barrier.di.module.ConnectionModule_ProvideConnectionInteractorFactory;
import ru.calrator.barrier.di.module.ConnectionModule_ProvideNetworkStateReceiverFactory;
import ru.calrator.barrier.di.module.CreateTicketModule;
import ru.calrator.barrier.di.module.CreateTicketModule_ProvideInteractorFactory;
import ru.calrator.barrier.di.module.CreateTicketModule_ProvidePresenterFactory;
import ru.calrator.barrier.di.module.DatabaseModule;
import ru.calrator.barrier.di.module.DatabaseModule_ProvideDataBaseFactory;
import ru.calrator.barrier.di.module.DeviceModule;
import ru.calrator.barrier.di.module.DeviceModule_ProvideLocationManagerFactory;
import ru.calrator.barrier.di.module.DeviceModule_ProvideSharedPreferencesFactory;
import ru.calrator.barrier.di.module.ImageModule;
import ru.calrator.barrier.di.module.ImageModule_ProvideGlideRequestManagerFactory;
import ru.calrator.barrier.di.module.LoginModule;
import ru.calrator.barrier.di.module.LoginModule_ProvidePresenterFactory;
import ru.calrator.barrier.di.module.NetworkModule;
import ru.calrator.barrier.di.module.NetworkModule_ProvideRetrofitFactory;
import ru.calrator.barrier.di.module.RepositoryModule;
import ru.calrator.barrier.di.module.RepositoryModule_ProvideLocalDataSourceFactory;
import ru.calrator.barrier.di.module.RepositoryModule_ProvideRemoteDataSourceFactory;
import ru.calrator.barrier.di.module.RepositoryModule_ProvideRepositoryFactory;
import ru.calrator.barrier.di.module.SettingsModule;
import ru.calrator.barrier.di.module.SettingsModule_ProvideSettingsPresenterFactory;
import ru.calrator.barrier.di.module.TicketsModule;
import ru.calrator.barrier.di.module.TicketsModule_ProvidePresenterFactory;
import ru.calrator.barrier.di.module.TicketsModule_ProvideTicketsInteractorFactory;
import ru.calrator.barrier.di.module.UtilsModule;
import ru.calrator.barrier.di.module.UtilsModule_ProvideRxUtilsFactory;
import ru.calrator.barrier.di.module.ValidationModule;
import ru.calrator.barrier.di.module.ValidationModule_ProvidePresenterFactory;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.domain.barrierlist.BarrierListInteractor;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.createticket.CreateTicketInteractor;
import ru.calrator.barrier.domain.tickets.TicketsInteractor;
import ru.calrator.barrier.presentation.barrierlist.BarrierListContract;
import ru.calrator.barrier.presentation.barrierlist.view.BarrierListFragment;
import ru.calrator.barrier.presentation.barrierlist.view.BarrierListFragment_MembersInjector;
import ru.calrator.barrier.presentation.checksms.CheckSmsContract;
import ru.calrator.barrier.presentation.checksms.view.CheckSmsActivity;
import ru.calrator.barrier.presentation.checksms.view.CheckSmsActivity_MembersInjector;
import ru.calrator.barrier.presentation.guest.createticket.CreateTicketContract;
import ru.calrator.barrier.presentation.guest.createticket.view.CreateTicketFragment;
import ru.calrator.barrier.presentation.guest.createticket.view.CreateTicketFragment_MembersInjector;
import ru.calrator.barrier.presentation.guest.tickets.TicketsContract;
import ru.calrator.barrier.presentation.guest.tickets.view.TicketsFragment;
import ru.calrator.barrier.presentation.guest.tickets.view.TicketsFragment_MembersInjector;
import ru.calrator.barrier.presentation.login.LoginContract;
import ru.calrator.barrier.presentation.login.view.LoginActivity;
import ru.calrator.barrier.presentation.login.view.LoginActivity_MembersInjector;
import ru.calrator.barrier.presentation.settings.SettingsContract;
import ru.calrator.barrier.presentation.settings.view.SettingsFragment;
import ru.calrator.barrier.presentation.settings.view.SettingsFragment_MembersInjector;
import ru.calrator.barrier.presentation.validation.ValidationContract;
import ru.calrator.barrier.presentation.validation.view.ValidationActivity;
import ru.calrator.barrier.presentation.validation.view.ValidationActivity_MembersInjector;
import ru.calrator.barrier.util.RxUtils;

/**
 * Root component whose provider fields are assigned once, inside initialize during construction,
 * and afterwards are only read, mostly by the nested child components.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * The application context feeds most device-level bindings: shared preferences, location
   * manager, database, local data source and the Glide request manager all take this provider.
   */
  private Provider<Context> provideAppContextProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<LocationManager> provideLocationManagerProvider;

  private Provider<BarriersDatabase> provideDataBaseProvider;

  /**
   * The local data source provider is the only consumer of this receiver provider in this graph.
   */
  private Provider<NetworkStateChangeReceiver> provideNetworkStateReceiverProvider;

  private Provider<LocalDataSource> provideLocalDataSourceProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<RequestManager> provideGlideRequestManagerProvider;

  private Provider<RemoteDataSource> provideRemoteDataSourceProvider;

  private Provider<RxUtils> provideRxUtilsProvider;

  /**
   * The repository combines the local and remote data sources with rx utils, and it feeds every
   * interactor built here: connection, authentication, barrier list, create-ticket and tickets.
   */
  private Provider<Repository> provideRepositoryProvider;

  /**
   * A single app-wide connection interactor that the barrier list, create-ticket and tickets
   * presenters all share.
   */
  private Provider<ConnectionInteractor> provideConnectionInteractorProvider;

  /**
   * Private, so the only way in is Builder.build, which guarantees that all eight module fields
   * are non-null before initialize reads them.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory receives the current values of the provider fields it depends on, so every
   * provider must be assigned above its users; moving the repository assignment above the local
   * data source one would hand a null provider to the repository factory. Nothing is created here:
   * DoubleCheck defers creation to the first get() and then returns that same object on later
   * calls. For example, the first get() on the connection interactor provider creates the
   * repository, which in turn creates the local and remote data sources and rx utils, each only
   * once.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideAppContextProvider =
        DoubleCheck.provider(AppModule_ProvideAppContextFactory.create(builder.appModule));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            DeviceModule_ProvideSharedPreferencesFactory.create(
                builder.deviceModule, provideAppContextProvider));
    this.provideLocationManagerProvider =
        DoubleCheck.provider(
            DeviceModule_ProvideLocationManagerFactory.create(
                builder.deviceModule, provideAppContextProvider));
    this.provideDataBaseProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDataBaseFactory.create(
                builder.databaseModule, provideAppContextProvider));
    this.provideNetworkStateReceiverProvider =
        DoubleCheck.provider(
            ConnectionModule_ProvideNetworkStateReceiverFactory.create(
                builder.connectionModule));
    // Five dependencies are wired in here, so the first request for the local data source also
    // creates the context, preferences, location manager, database and receiver if nothing else
    // has created them yet.
    this.provideLocalDataSourceProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideLocalDataSourceFactory.create(
                builder.repositoryModule,
                provideAppContextProvider,
                provideSharedPreferencesProvider,
                provideLocationManagerProvider,
                provideDataBaseProvider,
                provideNetworkStateReceiverProvider));
    this.provideRetrofitProvider =
        DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule));
    this.provideGlideRequestManagerProvider =
        DoubleCheck.provider(
            ImageModule_ProvideGlideRequestManagerFactory.create(
                builder.imageModule, provideAppContextProvider));
    // Remote access needs the Retrofit provider and the Glide request manager provider, so both
    // are assigned above this one.
    this.provideRemoteDataSourceProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideRemoteDataSourceFactory.create(
                builder.repositoryModule,
                provideRetrofitProvider,
                provideGlideRequestManagerProvider));
    this.provideRxUtilsProvider =
        DoubleCheck.provider(UtilsModule_ProvideRxUtilsFactory.create(builder.utilsModule));
    this.provideRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvideRepositoryFactory.create(
                builder.repositoryModule,
                provideLocalDataSourceProvider,
                provideRemoteDataSourceProvider,
                provideRxUtilsProvider));
    this.provideConnectionInteractorProvider =
        DoubleCheck.provider(
            ConnectionModule_ProvideConnectionInteractorFactory.create(
                builder.connectionModule, provideRepositoryProvider));
  }

  /**
   * Each call builds a new authentication child, and the authentication interactor is memoized per
   * child rather than app-wide: two calls give two interactors over the same shared repository.
   */
  @Override
  public AuthenticationComponent plusAuthenticationComponent(AuthenticationModule module) {
    return new AuthenticationComponentImpl(module);
  }

  /**
   * A non-static inner class, so it reaches the enclosing component's repository and rx utils
   * providers without copying them.
   */
  private final class AuthenticationComponentImpl implements AuthenticationComponent {
    private AuthenticationModule authenticationModule;

    private Provider<AuthenticationInteractor> provideAuthenticationInteractorProvider;

    private AuthenticationComponentImpl(AuthenticationModule module) {
      initialize(module);
    }

    @SuppressWarnings("unchecked")
    private void initialize(AuthenticationModule module) {
      // A null module fails here with a NullPointerException from the constructor, before any
      // provider of this child exists.
      this.authenticationModule = Preconditions.checkNotNull(module);
      this.provideAuthenticationInteractorProvider =
          DoubleCheck.provider(
              AuthenticationModule_ProvideAuthenticationInteractorFactory.create(
                  authenticationModule, provideRepositoryProvider));
    }

    /**
     * Each of the seven plus methods creates a new screen child whose presenter is memoized only
     * within that child. The screen children are inner classes of this class, so all of them share
     * this instance's authentication interactor.
     */
    @Override
    public ValidationComponent plusValidationComponent(ValidationModule module) {
      return new ValidationComponentImpl(module);
    }

    @Override
    public LoginComponent plusLoginComponent(LoginModule module) {
      return new LoginComponentImpl(module);
    }

    @Override
    public CheckSmsComponent plusCheckSmsComponent(CheckSmsModule module) {
      return new CheckSmsComponentImpl(module);
    }

    @Override
    public BarrierListComponent plusBarrierListComponent(BarrierListModule module) {
      return new BarrierListComponentImpl(module);
    }

    @Override
    public SettingsComponent plusSettingsComponent(SettingsModule module) {
      return new SettingsComponentImpl(module);
    }

    @Override
    public CreateTicketComponent plusCreateTicketComponent(CreateTicketModule module) {
      return new CreateTicketComponentImpl(module);
    }

    @Override
    public TicketsComponent plusTicketsComponent(TicketsModule module) {
      return new TicketsComponentImpl(module);
    }

    private final class ValidationComponentImpl implements ValidationComponent {
      private ValidationModule validationModule;

      private Provider<ValidationContract.Presenter> providePresenterProvider;

      private ValidationComponentImpl(ValidationModule module) {
        initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(ValidationModule module) {
        this.validationModule = Preconditions.checkNotNull(module);
        // The validation presenter is built from the authentication interactor and rx utils.
        this.providePresenterProvider =
            DoubleCheck.provider(
                ValidationModule_ProvidePresenterFactory.create(
                    validationModule,
                    provideAuthenticationInteractorProvider,
                    provideRxUtilsProvider));
      }

      @Override
      public void inject(ValidationActivity activity) {
        injectValidationActivity(activity);
      }

      /**
       * Because the provider is memoized, injecting two activities through the same child gives
       * both the same presenter, while a new child gives a new one. The method returns its
       * argument.
       */
      private ValidationActivity injectValidationActivity(ValidationActivity instance) {
        ValidationActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }

    private final class LoginComponentImpl implements LoginComponent {
      private LoginModule loginModule;

      private Provider<LoginContract.Presenter> providePresenterProvider;

      private LoginComponentImpl(LoginModule module) {
        initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(LoginModule module) {
        this.loginModule = Preconditions.checkNotNull(module);
        // Unlike validation and SMS checking, the login presenter takes only the authentication
        // interactor and no rx utils.
        this.providePresenterProvider =
            DoubleCheck.provider(
                LoginModule_ProvidePresenterFactory.create(
                    loginModule, provideAuthenticationInteractorProvider));
      }

      @Override
      public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
      }

      private LoginActivity injectLoginActivity(LoginActivity instance) {
        LoginActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }

    private final class CheckSmsComponentImpl implements CheckSmsComponent {
      private CheckSmsModule checkSmsModule;

      private Provider<CheckSmsContract.Presenter> providePresenterProvider;

      private CheckSmsComponentImpl(CheckSmsModule module) {
        initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(CheckSmsModule module) {
        this.checkSmsModule = Preconditions.checkNotNull(module);
        // The SMS-check presenter uses the same two dependencies as the validation presenter.
        this.providePresenterProvider =
            DoubleCheck.provider(
                CheckSmsModule_ProvidePresenterFactory.create(
                    checkSmsModule,
                    provideAuthenticationInteractorProvider,
                    provideRxUtilsProvider));
      }

      @Override
      public void inject(CheckSmsActivity activity) {
        injectCheckSmsActivity(activity);
      }

      private CheckSmsActivity injectCheckSmsActivity(CheckSmsActivity instance) {
        CheckSmsActivity_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }

    /**
     * Holds two memoized providers, the barrier list interactor and the presenter that uses it.
     */
    private final class BarrierListComponentImpl implements BarrierListComponent {
      private BarrierListModule barrierListModule;

      private Provider<BarrierListInteractor> provideBarrierListInteractorProvider;

      private Provider<BarrierListContract.Presenter> provideBarrierListPresenterProvider;

      private BarrierListComponentImpl(BarrierListModule module) {
        initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(BarrierListModule module) {
        this.barrierListModule = Preconditions.checkNotNull(module);
        // This must be assigned before the presenter provider below, which receives this field's
        // value.
        this.provideBarrierListInteractorProvider =
            DoubleCheck.provider(
                BarrierListModule_ProvideBarrierListInteractorFactory.create(
                    barrierListModule, provideRepositoryProvider));
        // The barrier list presenter takes five providers, and it is the only presenter here that
        // also reaches the repository directly as well as through its interactor.
        this.provideBarrierListPresenterProvider =
            DoubleCheck.provider(
                BarrierListModule_ProvideBarrierListPresenterFactory.create(
                    barrierListModule,
                    provideAuthenticationInteractorProvider,
                    provideBarrierListInteractorProvider,
                    provideConnectionInteractorProvider,
                    provideRepositoryProvider,
                    provideRxUtilsProvider));
      }

      @Override
      public void inject(BarrierListFragment fragment) {
        injectBarrierListFragment(fragment);
      }

      private BarrierListFragment injectBarrierListFragment(BarrierListFragment instance) {
        BarrierListFragment_MembersInjector.injectMPresenter(
            instance, provideBarrierListPresenterProvider.get());
        return instance;
      }
    }

    private final class SettingsComponentImpl implements SettingsComponent {
      private SettingsModule settingsModule;

      private Provider<SettingsContract.Presenter> provideSettingsPresenterProvider;

      private SettingsComponentImpl(SettingsModule module) {
        initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(SettingsModule module) {
        this.settingsModule = Preconditions.checkNotNull(module);
        // The settings presenter reuses the authentication interactor, so a settings screen under
        // a given authentication child works with the same interactor as the other screens under
        // it.
        this.provideSettingsPresenterProvider =
            DoubleCheck.provider(
                SettingsModule_ProvideSettingsPresenterFactory.create(
                    settingsModule,
                    provideAuthenticationInteractorProvider,
                    provideRxUtilsProvider));
      }

      @Override
      public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectMPresenter(
            instance, provideSettingsPresenterProvider.get());
        return instance;
      }
    }

    private final class CreateTicketComponentImpl implements CreateTicketComponent {
      private CreateTicketModule createTicketModule;

      private Provider<CreateTicketInteractor> provideInteractorProvider;

      private Provider<CreateTicketContract.Presenter> providePresenterProvider;

      private CreateTicketComponentImpl(CreateTicketModule module) {
        initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(CreateTicketModule module) {
        this.createTicketModule = Preconditions.checkNotNull(module);
        // Assigned before the presenter provider, which is built from it.
        this.provideInteractorProvider =
            DoubleCheck.provider(
                CreateTicketModule_ProvideInteractorFactory.create(
                    createTicketModule, provideRepositoryProvider));
        // The presenter combines the per-child create-ticket interactor with the app-wide
        // connection interactor and rx utils.
        this.providePresenterProvider =
            DoubleCheck.provider(
                CreateTicketModule_ProvidePresenterFactory.create(
                    createTicketModule,
                    provideInteractorProvider,
                    provideConnectionInteractorProvider,
                    provideRxUtilsProvider));
      }

      @Override
      public void inject(CreateTicketFragment fragment) {
        injectCreateTicketFragment(fragment);
      }

      private CreateTicketFragment injectCreateTicketFragment(CreateTicketFragment instance) {
        CreateTicketFragment_MembersInjector.injectMPresenter(
            instance, providePresenterProvider.get());
        return instance;
      }
    }

    private final class TicketsComponentImpl implements TicketsComponent {
      private TicketsModule ticketsModule;

      private Provider<TicketsInteractor> provideTicketsInteractorProvider;

      private Provider<TicketsContract.Presenter> providePresenterProvider;

      private TicketsComponentImpl(TicketsModule module) {
        initialize(module);
      }

      @SuppressWarnings("unchecked")
      private void initialize(TicketsModule module) {
        this.ticketsModule = Preconditions.checkNotNull(module);
        // Same pattern as create-ticket: the interactor comes from the shared repository and is
        // assigned before the presenter that uses it.
        this.provideTicketsInteractorProvider =
            DoubleCheck.provider(
                TicketsModule_ProvideTicketsInteractorFactory.create(
                    ticketsModule, provideRepositoryProvider));
        this.providePresenterProvider =
            DoubleCheck.provider(
                TicketsModule_ProvidePresenterFactory.create(
                    ticketsModule,
                    provideTicketsInteractorProvider,
                    provideConnectionInteractorProvider,
                    provideRxUtilsProvider));
      }

      @Override
      public void inject(TicketsFragment fragment) {
        injectTicketsFragment(fragment);
      }

      private TicketsFragment injectTicketsFragment(TicketsFragment instance) {
        TicketsFragment_MembersInjector.injectMPresenter(instance, providePresenterProvider.get());
        return instance;
      }
    }
  }

  /**
   * Collects the eight root modules. Each field stays null until a setter runs or build fills in a
   * default.
   */
  public static final class Builder {
    private AppModule appModule;

    private DeviceModule deviceModule;

    private DatabaseModule databaseModule;

    private ConnectionModule connectionModule;

    private RepositoryModule repositoryModule;

    private NetworkModule networkModule;

    private ImageModule imageModule;

    private UtilsModule utilsModule;

    private Builder() {
    }

    /**
     * Only AppModule is mandatory; without it build throws IllegalStateException with a message
     * naming that class. The other seven modules fall back to new no-arg instances, which are
     * stored in the builder. As a result, a second build reuses those module objects but returns a
     * new component with its own fresh set of memoized objects.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (deviceModule == null) {
        this.deviceModule = new DeviceModule();
      }
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (connectionModule == null) {
        this.connectionModule = new ConnectionModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (imageModule == null) {
        this.imageModule = new ImageModule();
      }
      if (utilsModule == null) {
        this.utilsModule = new UtilsModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Every setter rejects null with a NullPointerException. A repeated call replaces the earlier
     * module, and each setter returns the builder for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder utilsModule(UtilsModule utilsModule) {
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }

    public Builder deviceModule(DeviceModule deviceModule) {
      this.deviceModule = Preconditions.checkNotNull(deviceModule);
      return this;
    }

    public Builder imageModule(ImageModule imageModule) {
      this.imageModule = Preconditions.checkNotNull(imageModule);
      return this;
    }

    public Builder connectionModule(ConnectionModule connectionModule) {
      this.connectionModule = Preconditions.checkNotNull(connectionModule);
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }
  }
}
