/*
 * Builds ticket operations on registration data that is made fresh for each call by zipping the
 * user's phone number with the device id. Checking permission and creating a ticket each feed that
 * data into one repository call. Listing own barriers reuses the barrier feed but takes only its
 * first list.
 */
package ru.calrator.barrier.domain.createticket;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;

public class CreateTicketInteractor {
    private final Repository mRepository;

    public CreateTicketInteractor(Repository repository) {
        mRepository = repository;
    }

    public Single<Boolean> canCreateTicket() {
        return getRegistrationData()
                .flatMap(mRepository::canCreateTicket);
    }

    public Single<Boolean> createTicket(String barrierUid, String guestPhoneNumber) {
        return getRegistrationData()
                .flatMap(registrationData -> mRepository.createTicket(registrationData, barrierUid, guestPhoneNumber));
    }

    public Single<List<Barrier>> getOwnBarriers() {
        // The first list emitted by the repository feed is taken, or an error if the feed ends
        // empty. It is then flattened, guest barriers are dropped and the rest are collected into
        // one list.
        return getRegistrationData()
                .toFlowable()
                .flatMap(mRepository::getBarriers)
                .firstOrError()
                .toFlowable()
                .flatMap(Flowable::fromIterable)
                .filter(barrier -> !barrier.isGuest())
                .toList();
    }

    /**
     * Both repository singles must succeed; if either fails, the zipped single fails.
     */
    private Single<RegistrationData> getRegistrationData() {
        return Single.zip(mRepository.getUserPhoneNumber(),
                mRepository.getUniqueDeviceId(),
                RegistrationData::new
        );
    }
}
