/*
 * Binds a list of CrossreferModel campaigns into RecyclerView rows inflated from item_crossrefer,
 * filling the title and description and loading the icon with Picasso. Each bound row gets its own
 * click listener that starts an ACTION_VIEW intent with a market details URI built from the
 * campaign's package name. The list is kept by reference, so its size at each getItemCount call
 * decides how many rows exist.
 */
package medieval.sword.mcpe.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import medieval.sword.mcpe.R;
import medieval.sword.mcpe.model.CrossreferModel;

/**
 * One row per campaign: icon, title and description. A tap opens the campaign's store page.
 */
public class CrossReferAdapter extends RecyclerView.Adapter<CrossReferAdapter.ViewHolder> {
    /**
     * Used both for Picasso loads and for starting the store intent, so it must be able to start
     * activities.
     */
    private Context context;
    private List<CrossreferModel> crossreferModels;

    public CrossReferAdapter(Context context, List<CrossreferModel> crossreferModels) {
        this.context = context;
        this.crossreferModels = crossreferModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crossrefer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CrossreferModel model = crossreferModels.get(position);
        holder.title.setText(model.getTitle());
        holder.description.setText(model.getDescription());
        // An empty icon path skips the load entirely, so a recycled row keeps whatever icon it
        // showed before.
        if (!model.getIconPath().isEmpty()) {
            Picasso.with(context).load(model.getIconPath()).into(holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no store app to handle the URI the exception is only printed;
                // MainScreenTest taps twice under strict activity checks and expects no crash.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + model.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return crossreferModels.size();
    }

    /**
     * Holds the three views found once per inflated row, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView description;

        ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.crossrefer_icon);
            title = v.findViewById(R.id.crossrefer_title);
            description = v.findViewById(R.id.crossrefer_description);
        }
    }
}
