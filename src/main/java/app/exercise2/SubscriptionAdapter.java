/*
 * Fills a RecyclerView with subscription products. Each row shows a product's name, its
 * description, and the formatted price of the first pricing phase of its first offer. A tap on a
 * row goes to the Subscriptions object given to the constructor, which receives the tapped
 * position through the IndexListener interface. Items come in as a raw List and are cast only when
 * a row is bound.
 */
package app.exercise2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.IndexListener;

import com.EvriRo.EvriRoAlmancaA2.Subscriptions;

import java.util.List;
import com.EvriRo.EvriRoAlmancaA2.R;

public class SubscriptionAdapter extends RecyclerView.Adapter {

  Context context;
  List items;
  IndexListener listener;

  public SubscriptionAdapter(Context context, List items, Subscriptions subscriptions) {
    this.items = items;
    this.context = context;
    // The assignment only compiles if Subscriptions implements IndexListener.
    listener = subscriptions;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // This cast holds because onCreateViewHolder only creates SubscriptionViewHolder instances.
    bindItem((SubscriptionViewHolder) holder, position);
  }

  /**
   * Each item is cast to ProductDetails, so the list must hold only that type or binding throws
   * ClassCastException. The offer list and the first offer's nested list must each have at least
   * one entry, or get(0) throws IndexOutOfBoundsException.
   */
  public void bindItem(SubscriptionViewHolder holder, int position) {
    com.android.billingclient.api.ProductDetails product = (com.android.billingclient.api.ProductDetails) items.get(position);
    List offers = product.getSubscriptionOfferDetails();

    holder.titleView.setText(product.getName());
    holder.subtitleView.setText(product.getDescription());
    // Text of the first entry of the first offer
    holder.detailView.setText(
        (((com.android.billingclient.api.ProductDetails.PricingPhase) (((com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails) offers.get(0)).getPricingPhases()).getPricingPhaseList().get(0)))
            .getFormattedPrice());
  }

  @Override
  public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_item, parent, false);
    SubscriptionViewHolder holder = new SubscriptionViewHolder(view);
    return holder;
  }

  public class SubscriptionViewHolder extends RecyclerView.ViewHolder {

    TextView titleView, subtitleView, detailView;

    public SubscriptionViewHolder(View itemView) {
      super(itemView);
      detailView = (TextView) itemView.findViewById(R.id.detail_view);
      titleView = (TextView) itemView.findViewById(R.id.title_view);
      subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
      // The click listener is attached once, when the holder is created, rather than on every
      // bind. It reads the position at click time, so a recycled holder reports the item it
      // currently shows.
      itemView.setOnClickListener((View l) -> onItemClicked(l));
    }

    private void onItemClicked(View l) {
      // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout update is
      // pending, and that value is passed on unchanged.
      listener.onIndexChanged(getAdapterPosition());
    }
  }
}
