/*
 * Set a channel map before playback. onConfigure accepts only 16-bit PCM, checks the map against
 * the input channel count and sets the output to one channel per map entry. queueInput then builds
 * each output frame from the mapped input samples, scaled and clamped.
 */
package com.quavevio;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;

/** 16-bit PCM: output channel i is input channel channelMap[i] times the volume of side i. */
public class StereoVolumeProcessor extends BaseAudioProcessor {
    private int[] channelMap;
    private float[] volume = {1.0F, 1.0F};

    public void setChannelMap(int[] channelMap) {
        this.channelMap = channelMap;
    }

    public void setVolume(float left, float right) {
        this.volume = new float[]{left, right};
    }

    @Override
    protected AudioFormat onConfigure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }
        if (channelMap == null) {
            // With no map the processor reports NOT_SET and stays inactive, so audio passes
            // through unchanged.
            return AudioFormat.NOT_SET;
        }
        for (int channel : channelMap) {
            if (channel >= inputAudioFormat.channelCount) {
                throw new UnhandledAudioFormatException(inputAudioFormat);
            }
        }
        return new AudioFormat(inputAudioFormat.sampleRate, channelMap.length, C.ENCODING_PCM_16BIT);
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int frames = (limit - position) / inputAudioFormat.bytesPerFrame;
        ByteBuffer buffer = replaceOutputBuffer(frames * outputAudioFormat.bytesPerFrame);
        for (int frame = 0; frame < frames; frame++, position += inputAudioFormat.bytesPerFrame) {
            for (int i = 0; i < channelMap.length; i++) {
                // Each sample is 2 bytes, so channel c of a frame sits 2*c bytes from its start.
                // Outputs past the second use volume 1.0, and a map of {1,0} swaps left and right.
                float sample = inputBuffer.getShort(position + 2 * channelMap[i]) * (i < volume.length ? volume[i] : 1.0F);
                // Clamps before the cast: volume 2.0 on a sample of 20000 gives 40000, which
                // becomes 32767 instead of wrapping negative.
                buffer.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
            }
        }
        inputBuffer.position(limit);
        buffer.flip();
    }
}
