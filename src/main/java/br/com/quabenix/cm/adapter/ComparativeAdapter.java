/*
 * Backs a five-row carrier comparison list. It sorts carriers with CarrierQualityComparator for a
 * quality UUID, then pads or trims them to exactly five. It also keeps per-carrier maps of cached
 * quality and selection plus a collapsed flag, which CarrierViewHolder reads directly. setCarriers
 * resets both maps and redraws everything, select and deselect change one row, and expand and
 * collapse redraw every row.
 */
package br.com.quabenix.cm.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.quabenix.cm.R;
import br.com.quabenix.cm.model.Carrier;
import br.com.quabenix.cm.model.CarrierInfo;
import br.com.quabenix.cm.model.CarrierInfo.CarrierQualityComparator;
import br.com.quabenix.cm.model.CarrierQuality;
import br.com.quabenix.cm.phone.CarrierInfoListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComparativeAdapter extends RecyclerView.Adapter {

    private List<CarrierInfo> carriers;

    Map<CarrierInfo, CarrierQuality> qualities;

    Map<CarrierInfo, Boolean> selections;

    CarrierInfoListener listener;

    boolean collapsed = true;

    public ComparativeAdapter(List<CarrierInfo> carriers, String qualityUUID) {
        setCarriers(carriers, qualityUUID);
    }

    private void cacheQuality(String uuid, CarrierInfo carrierInfo) {
        CarrierQuality quality = findQuality(uuid, carrierInfo);
        if (quality != null) {
            qualities.put(carrierInfo, quality);
        }
    }

    /**
     * With 3 carriers, two rows are appended, both the same CarrierInfo instance named " " with 0
     * signals. With 7 carriers, the items at positions 5 and 6 are collected and removed. The
     * caller's list is changed in place.
     */
    private void padOrTrim(List<CarrierInfo> carriers) {
        //pad with blank carriers or trim so there are always 5 slots
        if (carriers.size() < 5) {
            int toFill = 5 - carriers.size();
            Carrier emptyCarrier = new Carrier();
            emptyCarrier.setName(" ");
            CarrierInfo emptyCarrierInfo = new CarrierInfo();
            emptyCarrierInfo.setCarrier(emptyCarrier);
            emptyCarrierInfo.setTotalSignals(0);
            for (int i = 0; i < toFill; i++) {
                carriers.add(emptyCarrierInfo);
            }

        } else if (carriers.size() > 5){
            List<CarrierInfo> toRemove = new ArrayList<>();
            for (int j = 5; j < carriers.size(); j++) {
                toRemove.add(carriers.get(j));
            }
            carriers.removeAll(toRemove);
        }

    }

    private CarrierQuality findQuality(String uuid, CarrierInfo carrierInfo) {
        List<CarrierQuality> qualities = carrierInfo.getCarrierQualityList();
        // Finds the quality by indexOf with a probe built from the uuid, so a match depends on
        // CarrierQuality.equals; a null quality list gives null.
        int index = qualities != null ? qualities.indexOf(new CarrierQuality(uuid)) : -1;
        return index >= 0 ? qualities.get(index) : null;
    }

    private void sortCarriers(List<CarrierInfo> carriers, String qualityUUID) {
        // Sorting before padding keeps the five best-ranked carriers and places blank rows after
        // them.
        Collections.sort(carriers, new CarrierQualityComparator(qualityUUID));
        padOrTrim(carriers);
    }

    private void clearSelections() {
        selections.clear();
    }

    @Override
    public int getItemCount() {
        return carriers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * Sorts and pads the caller's list in place, caches each row's quality, then replaces the
     * internal list with a copy and returns that copy. The maps are created on the first call,
     * which comes from the constructor.
     */
    public List<CarrierInfo> setCarriers(List<CarrierInfo> carriers, String qualityUUID) {
        if (this.carriers == null) {
            this.carriers = new ArrayList<>(carriers);
        }
        if (qualities == null) {
            qualities = new HashMap<>();
        }
        if (selections == null) {
            selections = new HashMap<>();
        }
        // Clearing both maps means selections and qualities from a previous list never carry over
        // to the new one.
        clearSelections();
        qualities.clear();
        sortCarriers(carriers, qualityUUID);
        for (int i = 0; i < carriers.size(); i++) {
            cacheQuality(qualityUUID, carriers.get(i));
        }
        this.carriers = new ArrayList<>(carriers);
        notifyDataSetChanged();
        return this.carriers;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((CarrierViewHolder) holder, position);
    }

    public void setListener(CarrierInfoListener listener) {
        this.listener = listener;
    }

    public void select(CarrierInfo connected) {
        // The selection is recorded even for a carrier not in the list, but a row is redrawn only
        // when indexOf finds it.
        selections.put(connected, true);
        int index = carriers.indexOf(connected);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public long getItemId(int position) {
        CarrierInfo info = getCarrierInfo(position);
        Carrier carrier = info != null ? info.getCarrier() : null;
        // The id is the carrier name's hashCode when a name exists, otherwise the position.
        return carrier != null && carrier.getName() != null
                ? carrier.getName().hashCode()
                : position;
    }

    public CarrierViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comparative_item, parent, false);
        return new CarrierViewHolder(this, view);
    }

    public void bind(CarrierViewHolder holder, int position) {
        holder.bind(carriers.get(position));
    }

    public CarrierInfo getCarrierInfo(int position) {
        return carriers.get(position);
    }

    public void deselect(int index) {
        // An out-of-range index throws inside getCarrierInfo; the error is caught and logged, and
        // no row changes.
        try {
            CarrierInfo info = getCarrierInfo(index);
            if (info != null) {
                selections.put(info, false);
                notifyItemChanged(index);
            }
        } catch (Exception e) {
            Log.e("ComparativeAdapter", "select position", e);
        }
    }

    public boolean expand() {
        // Returns true only when the state changes; redrawing every row makes each holder
        // recompute its bar through updateExpandState.
        if (this.collapsed) {
            this.collapsed = false;
            notifyItemRangeChanged(0, carriers.size());
            return true;
        }
        return false;
    }

    public boolean collapse() {
        if (!collapsed) {
            collapsed = true;
            notifyItemRangeChanged(0, carriers.size());
            return true;
        }
        return false;
    }
}
