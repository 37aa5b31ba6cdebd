/*
 * Stand-in for the KissFFT class of libGDX's gdx-audio extension, which no package registry
 * serves. Written from the calls this game makes; the transform itself is done by Apache Commons
 * Math.
 */
package com.badlogic.gdx.audio.analysis;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

/** Magnitude spectrum of chunks of 16-bit samples. */
public class KissFFT {
	private final int size;
	private final double[] input;
	private final FastFourierTransformer transformer = new FastFourierTransformer(DftNormalization.STANDARD);

	/** @param size the number of samples in one chunk, a power of two */
	public KissFFT (int size) {
		this.size = size;
		input = new double[size];
	}

	/** Writes the magnitude of frequency bins 0 to size / 2 of the first size samples into spectrum, each divided by size so
	 * that a bin stays at most 32768. The other entries of spectrum are set to 0. */
	public void spectrum (short[] samples, float[] spectrum) {
		for (int i = 0; i < size; i++)
			input[i] = i < samples.length ? samples[i] : 0;
		Complex[] bins = transformer.transform(input, TransformType.FORWARD);
		for (int i = 0; i < spectrum.length; i++)
			spectrum[i] = i <= size / 2 ? (float)(bins[i].abs() / size) : 0;
	}
}
