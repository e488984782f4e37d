/*
 * Loads tickets by first zipping the user's phone number and device id into registration data,
 * then passing it to the repository.
 */
package ru.calrator.barrier.domain.tickets;

import io.reactivex.Single;

import java.util.List;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;
import ru.calrator.barrier.domain.tickets.model.Ticket;

public class TicketsInteractor {
    private final Repository mRepository;

    public TicketsInteractor(Repository repository) {
        mRepository = repository;
    }

    public Single<List<Ticket>> getTickets() {
        return getRegistrationData()
                .flatMap(mRepository::getTickets);
    }


    /**
     * The zip fails if either the phone number or the device id single fails.
     */
    private Single<RegistrationData> getRegistrationData() {
        return Single.zip(mRepository.getUserPhoneNumber(),
                mRepository.getUniqueDeviceId(),
                RegistrationData::new
        );
    }
}
