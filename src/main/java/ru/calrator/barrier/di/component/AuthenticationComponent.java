/*
 * Dagger subcomponent under AppComponent, scoped with AuthenticationScope and built from
 * AuthenticationModule. It has no inject methods; each factory method takes a feature module and
 * creates a screen-level subcomponent for barrier list, login, SMS check, validation, settings,
 * tickets or ticket creation, which can use both authentication-scoped and singleton bindings.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.AuthenticationModule;
import ru.calrator.barrier.di.module.BarrierListModule;
import ru.calrator.barrier.di.module.CheckSmsModule;
import ru.calrator.barrier.di.module.CreateTicketModule;
import ru.calrator.barrier.di.module.LoginModule;
import ru.calrator.barrier.di.module.SettingsModule;
import ru.calrator.barrier.di.module.TicketsModule;
import ru.calrator.barrier.di.module.ValidationModule;
import ru.calrator.barrier.di.scope.AuthenticationScope;

@AuthenticationScope
@Subcomponent(modules = {
        AuthenticationModule.class
})
public interface AuthenticationComponent {
    BarrierListComponent plusBarrierListComponent(BarrierListModule barrierListModule);

    LoginComponent plusLoginComponent(LoginModule loginModule);

    CheckSmsComponent plusCheckSmsComponent(CheckSmsModule checkModule);

    ValidationComponent plusValidationComponent(ValidationModule validationModule);

    SettingsComponent plusSettingsComponent(SettingsModule settingsModule);

    TicketsComponent plusTicketsComponent(TicketsModule ticketsModule);

    CreateTicketComponent plusCreateTicketComponent(CreateTicketModule createTicketModule);
}
