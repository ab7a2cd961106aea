/*
 * Decodes an MP3 file into successive spectra, feeds each one to a new RhythmDetector and hands
 * the detector's list of gaps between beats to a DivideListener, or an error message to onFailed.
 * The detector accumulates flux across calls, so it must see every spectrum before detectBeats
 * runs.
 */
package com.dralavo.audioanalyzer

import com.badlogic.audio.analysis.SpectrumProvider
import com.badlogic.audio.io.MP3Decoder
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.concurrent.thread

class AudioAnalyzer {

    companion object {

        fun divideAudioByRhythm(mp3FilePath: String, divideAudioByRhythmListener: DivideListener){

            // The argument becomes the detector's scale factor: each peak index is multiplied by
            // 512/44100, so frame 86 maps to about 0.998.
            val rhythmDetector = RhythmDetector(512)
            val audioFile = File(mp3FilePath)

            // The existence check runs on the caller's thread, so onFailed is called
            // synchronously for a missing file.
            if (!audioFile.exists()) {
                divideAudioByRhythmListener.onFailed("MP3 File Not Found")
                return
            }

            // Decoding and detection run on a new thread, and onDivided is called from it. Errors
            // there are printed and passed to onFailed from that thread.
            thread {
                println("Fragmenting Starting")
                var inputStream: FileInputStream? = null
                try {

                    inputStream = FileInputStream(mp3FilePath)
                    val decoder = MP3Decoder(inputStream)
                    val spectrumProvider = SpectrumProvider(decoder, 1024, 512, true)
                    var buffer = spectrumProvider.nextSpectrum()
                    // A file yielding no spectrum makes the !! throw, which the catch turns into
                    // onFailed; initialize must precede processSpectrum to size the saved previous
                    // spectrum.
                    rhythmDetector.initialize(buffer!!.size)

                    do {
                        rhythmDetector.processSpectrum(spectrumProvider, buffer)
                        buffer = spectrumProvider.nextSpectrum()
                    } while (buffer != null)

                    // If onDivided itself throws, the catch also calls onFailed, so a listener can
                    // receive both calls.
                    divideAudioByRhythmListener.onDivided( rhythmDetector.detectBeats())

                }catch (e : Exception){
                    e.printStackTrace()
                    divideAudioByRhythmListener.onFailed(e.toString())
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

            }



        }

    }


    interface RhythmDetectorContract{

    }

    interface DivideListener {

        @Throws(IOException::class)
        fun onDivided(dividedBeats: ArrayList<Float>)

        fun onFailed(message: String)

    }


}
