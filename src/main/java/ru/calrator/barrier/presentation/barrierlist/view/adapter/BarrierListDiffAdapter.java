/*
 * Shows barriers as cards through a ListAdapter, which diffs each submitted list with the given
 * callback. Each card shows the address, description, guest label, camera image or its loading
 * spinner, and an open button whose text and enabled state follow the barrier's state. A barrier
 * can be rebound alone by id or by equality with a string payload, so only its image or its button
 * is updated. Open-button taps are turned into the barrier at that position and passed to the
 * listener set from outside.
 */
package ru.calrator.barrier.presentation.barrierlist.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import ru.calrator.barrier.R;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.presentation.barrierlist.presenter.BarrierListPresenter;

public class BarrierListDiffAdapter extends ListAdapter<Barrier, BarrierListDiffAdapter.BarrierViewHolder> {
    /**
     * Returned by findBarrierPosition when no item matches; it is below every valid index.
     */
    private static final int INVALID_POSITION = -1;

    /**
     * May be null; taps are ignored until a listener is set.
     */
    private OpenButtonClickListener mOpenButtonClickListener;

    public BarrierListDiffAdapter(@NonNull DiffUtil.ItemCallback<Barrier> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public BarrierViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.barrier_card, parent, false);
        return new BarrierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BarrierViewHolder holder, int position) {
        Barrier barrier = getItem(position);

        // INVISIBLE keeps the label's space, so the card layout stays the same for guest and
        // non-guest barriers.
        holder.mGuestTicketLabel.setVisibility(barrier.isGuest() ? View.VISIBLE : View.INVISIBLE);
        holder.mAddressTextView.setText(barrier.getAddress());
        holder.mDescriptionTextView.setText(barrier.getDescription());

        // A null or empty camera URL hides both the image and its spinner; otherwise the spinner
        // shows until the barrier has an image.
        if (barrier.getCameraUrl() == null || barrier.getCameraUrl().isEmpty()) {
            holder.mCameraImageView.setVisibility(View.GONE);
            holder.mImageProgressBar.setVisibility(View.GONE);
        } else {
            holder.mCameraImageView.setVisibility(View.VISIBLE);
            if (barrier.getImage() == null) {
                // A recycled holder may still show another barrier's picture.
                holder.mCameraImageView.setImageDrawable(null);
                holder.mImageProgressBar.setVisibility(View.VISIBLE);
            } else {
                holder.mCameraImageView.setImageBitmap(barrier.getImage());
                holder.mImageProgressBar.setVisibility(View.GONE);
            }
        }

        // NONE shows an enabled Open button; OPENING shows the opening text and disables the
        // button so it cannot be pressed twice.
        if (barrier.getState() == Barrier.BarrierState.NONE) {
            holder.mOpenButton.setText(R.string.open);
            holder.mOpenButton.setEnabled(true);
        } else if (barrier.getState() == Barrier.BarrierState.OPENING) {
            holder.mOpenButton.setText(R.string.opening_message);
            holder.mOpenButton.setEnabled(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BarrierViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base version runs the full two-argument bind, so every field is set before the
        // payload branch applies its own part.
        super.onBindViewHolder(holder, position, payloads);

        if (!payloads.isEmpty()) {
            Barrier barrier = getItem(position);

            // Only the first payload is read.
            Object payload = payloads.get(0);
            // Payloads are compared with equals against the presenter's constants; any other value
            // changes nothing here.
            if (payload.equals(BarrierListPresenter.PAYLOAD_IMAGE)) {
                holder.mCameraImageView.setImageBitmap(barrier.getImage());
                holder.mImageProgressBar.setVisibility(View.GONE);
            } else if (payload.equals(BarrierListPresenter.PAYLOAD_OPEN_BUTTON)) {
                if (barrier.getState() == Barrier.BarrierState.NONE) {
                    holder.mOpenButton.setText(R.string.open);
                    holder.mOpenButton.setEnabled(true);
                } else if (barrier.getState() == Barrier.BarrierState.OPENING) {
                    holder.mOpenButton.setText(R.string.opening_message);
                    holder.mOpenButton.setEnabled(false);
                }
            }
        }
    }

    public void setOpenButtonClickListener(OpenButtonClickListener clickListener) {
        mOpenButtonClickListener = clickListener;
    }

    /**
     * Linear search by id; only the first match is notified, and an unknown id does nothing.
     */
    public void notifyItemWithIdChanged(String barrierId, String payload) {
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            if (getItem(i).getId().equals(barrierId)) {
                notifyItemChanged(i, payload);
                return;
            }
        }
    }
    public void refreshBarrier(Barrier barrierToRefresh, String payload) {
        int targetPosition = findBarrierPosition(barrierToRefresh);
        if (targetPosition != INVALID_POSITION) {
            notifyItemChanged(targetPosition, payload);
        }
    }

    /**
     * Matches with equals, so a barrier is found only while its contents still equal the listed
     * item; -1 otherwise.
     */
    private int findBarrierPosition(Barrier barrier) {
        int count = getItemCount();

        for (int i = 0; i < count; i++) {
            if (barrier.equals(getItem(i))) {
                return i;
            }
        }

        return INVALID_POSITION;
    }

    class BarrierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView mAddressTextView;
        private final TextView mDescriptionTextView;
        private final ImageView mCameraImageView;
        private final ProgressBar mImageProgressBar;
        private final Button mOpenButton;
        private final FrameLayout mGuestTicketLabel;

        public BarrierViewHolder(View barrierCardView) {
            super(barrierCardView);

            mAddressTextView = barrierCardView.findViewById(R.id.address_text_view);
            mDescriptionTextView = barrierCardView.findViewById(R.id.description_text_view);
            mCameraImageView = barrierCardView.findViewById(R.id.camera_image_view);
            mImageProgressBar = barrierCardView.findViewById(R.id.image_progress);
            mOpenButton = barrierCardView.findViewById(R.id.open_button);
            mGuestTicketLabel = barrierCardView.findViewById(R.id.guest_ticket_label);

            // One listener per holder; the barrier is looked up when the button is clicked, so a
            // recycled holder reports the item it shows now.
            mOpenButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View clickedLayout) {
            // While the item is being removed or the list updated, there is no position.
            if (mOpenButtonClickListener != null && getLayoutPosition() != RecyclerView.NO_POSITION) {
                Barrier clickedBarrier = getItem(getLayoutPosition());
                mOpenButtonClickListener.onOpenButtonClick(clickedBarrier);
            }
        }
    }

    /**
     * Implemented in the fragment, which passes the barrier on to the presenter.
     */
    public interface OpenButtonClickListener {
        void onOpenButtonClick(Barrier barrier);
    }
}
