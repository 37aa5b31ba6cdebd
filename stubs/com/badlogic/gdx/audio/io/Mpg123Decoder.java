/*
 * Stand-in for the Mpg123Decoder class of libGDX's gdx-audio extension, which no package registry
 * serves. Written from the calls this game makes; the decoding itself is done by JLayer, which the
 * LWJGL backend already brings.
 */
package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.MP3Decoder;
import javazoom.jl.decoder.OutputBuffer;

/** Decodes an MP3 file to interleaved 16-bit PCM samples. */
public class Mpg123Decoder {
	private final Bitstream bitstream;
	private final MP3Decoder decoder = new MP3Decoder();
	private OutputBuffer outputBuffer;
	private Header pending;
	private int rate;
	private int channels;
	/** Decoded bytes of the last frame not yet handed out. */
	private byte[] left = new byte[0];
	private int leftStart, leftEnd;

	public Mpg123Decoder (FileHandle file) {
		bitstream = new Bitstream(file.read());
		try {
			pending = bitstream.readFrame();
		} catch (BitstreamException e) {
			throw new GdxRuntimeException("Couldn't read " + file, e);
		}
		if (pending == null) throw new GdxRuntimeException("No MP3 frame in " + file);
		channels = pending.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
		rate = pending.frequency();
		outputBuffer = new OutputBuffer(channels, false);
		decoder.setOutputBuffer(outputBuffer);
	}

	/** Fills samples from offset with up to numSamples shorts and returns how many were written, 0 at the end of the file. */
	public int readSamples (short[] samples, int offset, int numSamples) {
		int read = 0;
		while (read < numSamples) {
			if (leftStart == leftEnd && !decodeFrame()) break;
			while (read < numSamples && leftStart < leftEnd) {
				samples[offset + read++] = (short)((left[leftStart] & 0xff) | (left[leftStart + 1] << 8));
				leftStart += 2;
			}
		}
		return read;
	}

	private boolean decodeFrame () {
		try {
			Header header = pending != null ? pending : bitstream.readFrame();
			pending = null;
			if (header == null) return false;
			try {
				decoder.decodeFrame(header, bitstream);
			} catch (Exception ignored) {
				// a damaged frame gives what was decoded of it
			}
			bitstream.closeFrame();
		} catch (BitstreamException e) {
			return false;
		}
		leftEnd = outputBuffer.reset();
		left = outputBuffer.getBuffer();
		leftStart = 0;
		return true;
	}

	public int getRate () {
		return rate;
	}

	public int getChannels () {
		return channels;
	}

	public void dispose () {
		try {
			bitstream.close();
		} catch (BitstreamException ignored) {
		}
	}
}
