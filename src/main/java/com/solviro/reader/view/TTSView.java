package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.activity.read.RecyclerAdapterTTSVoice;

import java.util.List;

/**
 * 听书面板：语速滑条（0 到 9）、发音人一排（选中的用选中色）和退出听书。操作交给监听者。
 */
public class TTSView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        RecyclerAdapterTTSVoice.OnTTSVoiceChangedListener {

    private final SeekBar speedBar;
    private final RecyclerView voiceList;
    private RecyclerAdapterTTSVoice voiceAdapter;
    private final TextView quitView;
    private ITTSViewListener listener;
    private EnumTTSVoice voice;
    private int selectedColor = Color.RED;
    private int unSelectedColor = Color.GRAY;

    public TTSView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout speedRow = new LinearLayout(context);
        speedRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText("语速");
        speedRow.addView(label);
        speedBar = new SeekBar(context);
        speedBar.setMax(9);
        speedBar.setOnSeekBarChangeListener(this);
        speedRow.addView(speedBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(speedRow);
        voiceList = new RecyclerView(context);
        voiceList.setPadding(0, pad, 0, pad);
        addView(voiceList);
        quitView = new TextView(context);
        quitView.setText("退出听书");
        quitView.setGravity(Gravity.CENTER);
        quitView.setOnClickListener(this);
        addView(quitView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(ITTSViewListener listener) {
        this.listener = listener;
    }

    public void setSpeed(int speed) {
        speedBar.setProgress(speed);
    }

    /** 可选的发音人 */
    public void initVoice(List<EnumTTSVoice> voices) {
        voiceList.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, voices.size())));
        voiceAdapter = new RecyclerAdapterTTSVoice(getContext(), voices);
        voiceAdapter.setOnTTSVoiceChangedListener(this);
        voiceList.setAdapter(voiceAdapter);
        refreshVoices();
    }

    public void setVoice(EnumTTSVoice voice) {
        this.voice = voice;
        refreshVoices();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        refreshVoices();
    }

    public void setUnSelectedColor(int color) {
        this.unSelectedColor = color;
        refreshVoices();
    }

    private void refreshVoices() {
        if (voiceAdapter != null) {
            voiceAdapter.setSelected(voice == null ? -1 : voice.getId());
            voiceAdapter.setColorSelected(selectedColor);
            voiceAdapter.setColorUnSelected(unSelectedColor);
            voiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTTSVoiceChanged(EnumTTSVoice v) {
        if (listener != null && v != voice) {
            listener.onClickTTSVoice(v);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == quitView) {
            listener.onClickTTSQuit();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /** 松手时才换语速，拖动过程中不反复重读 */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onChangeTTSSpeed(seekBar.getProgress());
        }
    }

    public interface ITTSViewListener {
        void onChangeTTSSpeed(int speed);

        void onClickTTSVoice(EnumTTSVoice voice);

        void onClickTTSQuit();
    }
}
