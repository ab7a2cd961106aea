/*
 * Turns a sequence of spectra into beat gaps via per-band spectral flux. Call initialize once,
 * processSpectrum for each spectrum in order, then detectBeats; processSpectrum appends one flux
 * value per band to spectralFlux and saves the spectrum in lastSpectrum for the next difference.
 */
package com.dralavo.audioanalyzer

import com.badlogic.audio.analysis.SpectrumProvider
import com.badlogic.audio.analysis.ThresholdFunction
import java.util.Collections

internal class RhythmDetector(private val sampleRate: Int) : AudioAnalyzer.RhythmDetectorContract {

    private lateinit var lastSpectrum: FloatArray
    /**
     * Read as pairs, giving two bands: 80 to 4000 Hz and 4000 to 10000 Hz.
     */
    private val bandLimits = floatArrayOf(80f, 4000f, 4000f, 10000f) // lower/upper frequency bounds of each band
    private val windowSize = 50
    private val thresholdMultipliers = floatArrayOf(2f, 2f, 2f)
    private val spectralFlux = ArrayList<ArrayList<Float>>()

    fun initialize(spectrum: Int) {
        this.lastSpectrum = FloatArray(spectrum)
        val numBands = this.bandLimits.size / 2
        for (b in 0 until numBands) {
            this.spectralFlux.add(ArrayList())
        }

    }


    fun processSpectrum(spectrumProvider: SpectrumProvider, spectrum: FloatArray) {
        var i = 0
        while (i < this.bandLimits.size) {
            val lowerSpectrum = spectrumProvider.getFFT().freqToIndex(this.bandLimits[i])
            val upperSpectrum = spectrumProvider.getFFT().freqToIndex(this.bandLimits[i+1])

            var flux = 0f

            if (lowerSpectrum <= upperSpectrum) {

                for (j in lowerSpectrum..upperSpectrum) {

                    val bin = spectrum[j]
                    val value = bin - this.lastSpectrum[j]
                    // Keeps only rises: last 3, now 5 adds 2; last 5, now 3 adds 0.
                    val channelFlux = (value + Math.abs(value)) / 2f
                    flux += channelFlux
                }

            }
            this.spectralFlux[i / 2].add(flux)
            i += 2

        }
        // The first call diffs against initialize's zero-filled array.
        System.arraycopy(spectrum, 0, this.lastSpectrum, 0, spectrum.size)

    }


    fun detectBeats(): ArrayList<Float> {
        val means = ArrayList<List<Float>>()
        val numBands = this.bandLimits.size / 2

        for (b in 0 until numBands) {
            // The peak test below indexes each threshold list at every flux position, so the
            // lengths must match.
            means += ThresholdFunction(this.windowSize, this.thresholdMultipliers[b]).calculate(this.spectralFlux[b])
        }



        val peaks = ArrayList<HashMap<String, Float>>()

        var mean = 0f
        for (b in 0 until numBands) {
            mean = 0f

            var i = 0
            val size = this.spectralFlux[b].size
            while (i < size) {
                mean += this.spectralFlux[b][i]
                i++
            }
            mean /= this.spectralFlux[b].size.toFloat()
            val fluxCount = this.spectralFlux[b].size
            for (peakIndex in 0 until fluxCount) {
                // A peak must exceed both its sliding threshold and the band mean; both bands feed
                // one list, so a frame can appear twice.
                if (this.spectralFlux[b][peakIndex] - means[b][peakIndex] > 0 && this.spectralFlux[b][peakIndex] > mean) {
                    val hashMap = HashMap<String, Float>()
                    hashMap.put("value", this.spectralFlux[b][peakIndex])
                    hashMap.put("index", peakIndex.toFloat())
                    peaks.add(hashMap)
                }
            }

        }

        Collections.sort<HashMap<String, Float>>(peaks, ValueComparator)
        // Keeps the strongest 5 percent, rounded down: 45 peaks keep 2, under 20 keep none.
        val removePeaks = peaks.subList(0, (peaks.size.toDouble() * 0.05).toInt())
        val lastPeakMap = HashMap<String, Float>()
        lastPeakMap.put("value", 0f)
        // Sentinel at the frame count: the final gap reaches the track's end and the list is never
        // empty.
        lastPeakMap.put("index", this.spectralFlux[0].size.toFloat())
        removePeaks.add(lastPeakMap)
        Collections.sort(removePeaks, IndexComparator)


        var i = removePeaks.size
        // Index-sorted, so same-frame duplicates are adjacent and only the later one is removed.
        while (--i >= 0) {
            if (i > 0) {
                val peak1 = removePeaks[i]["index"]!!.toInt()
                val peak2 = removePeaks[i - 1]["index"]!!.toInt()
                if (peak1 == peak2) {
                    removePeaks.removeAt(i)
                }
            }
        }

        var next = 2147483647

        for (peakPosition in removePeaks.size - 1 downTo 0) {
            val peak1 = removePeaks[peakPosition]["index"]!!.toInt()
            if (next != 2147483647) {
                // Scanning from the end: with anchor 1000, a peak at 950 is dropped, one at 850 is
                // kept and clears the anchor, and the next peak down becomes the new anchor.
                if (peak1 > next - 100) {
                    removePeaks.removeAt(peakPosition)
                }
            } else {
                next = peak1
            }


            if (peak1 < next - 100 && next != 2147483647) {
                next = 2147483647
            }
        }

        var position = 0f
        val positions = ArrayList<Float>()
        for (peak in removePeaks) {
            // Each entry is the gap from the previous kept peak, the first measured from zero;
            // indices 86 and 172 give about 0.998 twice.
            positions += peak["index"]!! * (this.sampleRate.toFloat() / 44100.0f) - position
            position = peak["index"]!! * (this.sampleRate.toFloat() / 44100.0f)
        }

        return positions
    }


}
