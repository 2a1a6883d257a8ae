/*
 * Holds one RecyclerView row made of a SignalBar and a carrier-name TextView. At bind time it
 * reads selection, cached quality and the collapsed flag directly from the owning
 * ComparativeAdapter's package-private fields, so binding after the adapter changes them refreshes
 * the row. A click forwards the bound CarrierInfo and this holder to the adapter's listener, if
 * one is set.
 */
package br.com.quabenix.cm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.model.CarrierQuality;
import br.com.quabenix.cm.widget.SignalBar;

public class CarrierViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private CarrierInfo carrierInfo;
    final ComparativeAdapter adapter;
    public SignalBar signalBar;
    public TextView carrierName;

    public CarrierViewHolder(ComparativeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        this.signalBar = (SignalBar) itemView.findViewById(R.id.signalBar);
        this.carrierName = (TextView) itemView.findViewById(R.id.tvCarrierName);
    }

    private void updateExpandState() {
        if (!adapter.collapsed) {
            signalBar.minimize();
        } else {
            signalBar.expand();
        }
    }

    private void updateSignal() {
        CarrierQuality quality = adapter.qualities.get(carrierInfo);
        if (quality != null) {
            signalBar.setSignalLevel(quality.getSignal());
        } else {
            // Carriers with no cached quality, such as the padded blank rows, show level 0.
            signalBar.setSignalLevel(0);
        }
    }

    public void bind(CarrierInfo carrierInfo) {
        this.carrierInfo = carrierInfo;
        Boolean selected = adapter.selections.get(carrierInfo);
        // A missing map entry counts as not selected, which avoids unboxing a null Boolean.
        signalBar.setSelected(selected != null ? selected : false);
        carrierName.setText(carrierInfo.getCarrier().getName());
        updateExpandState();
        updateSignal();
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCarrierInfo(carrierInfo, this);
        }
    }
}
