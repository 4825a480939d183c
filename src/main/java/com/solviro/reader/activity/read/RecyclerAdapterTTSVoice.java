/*
 * Lists text-to-speech voices in a RecyclerView, one text row per EnumTTSVoice, and colors the row
 * whose voice id equals the stored selection. Tapping a row reports that voice to an optional
 * listener. Selection and colors are only read while rows are bound, so after a setter call the
 * caller must refresh the adapter to see the change.
 */
package com.solviro.reader.activity.read;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.List;

public class RecyclerAdapterTTSVoice extends RecyclerView.Adapter {
    private int colorSelected = Color.BLUE;
    private int colorUnSelected = Color.LTGRAY;
    /**
     * Holds a voice id, not a list position, because onBindViewHolder compares it with getId().
     */
    private int selected = 0;
    private Context context;
    private List<EnumTTSVoice> list;

    public RecyclerAdapterTTSVoice(Context context, List<EnumTTSVoice> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * No notify call is made here, so rows already on screen keep their old colors until they are
     * bound again.
     */
    public void setSelected(int selected){
        this.selected = selected;
    }

    public void setColorSelected(int colorSelected){
        this.colorSelected = colorSelected;
    }

    public void setColorUnSelected(int colorUnSelected){
        this.colorUnSelected = colorUnSelected;
    }

    OnTTSVoiceChangedListener onTTSVoiceChangedListener;
    public void setOnTTSVoiceChangedListener(OnTTSVoiceChangedListener onTTSVoiceChangedListener) {
        this.onTTSVoiceChangedListener = onTTSVoiceChangedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_tts_voice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EnumTTSVoice voice = list.get(position);

        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        TextView textView = ((ViewHolder) holder).textView_name;

        textView.setText(voice.getName());

        // For example, with selected set to 2, only the voice whose getId() returns 2 gets
        // colorSelected, wherever it sits in the list.
        if(voice.getId() == selected){
            textView.setTextColor(colorSelected);
        }else{
            textView.setTextColor(colorUnSelected);
        }

        // A new click listener is set on each bind, so a recycled row reports the voice it
        // currently shows, and the listener is looked up at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTTSVoiceChangedListener != null){
                    onTTSVoiceChangedListener.onTTSVoiceChanged(voice);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so get() is never reached.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name;

        public ViewHolder(View view) {
            super(view);
            textView_name = (TextView) view.findViewById(R.id.textView_tts_name);
        }
    }


    public interface OnTTSVoiceChangedListener {
        void onTTSVoiceChanged(EnumTTSVoice voice);
    }

}
