/*
 * Records microphone audio into a WAV file on a background thread. start sets the volatile
 * isRecording flag and launches record. stop clears the flag and joins the thread, so the header
 * with the final sizes is written before stop returns. record writes a placeholder header, streams
 * 16-bit mono samples while the flag is set, then seeks back and rewrites the header with the byte
 * count. A second start while recording and a stop while idle are both ignored.
 */
package com.jalsalor.android.common.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音：用 AudioRecord 录制单声道 16 位 PCM 写入文件。
 * 这里没有 MP3 编码器，文件内容是 WAV（44 字节文件头 + PCM），文件名仍由调用方决定。
 */
public class MP3Recorder {

	private final String filePath;
	private final int sampleRate;
	/**
	 * Volatile so the recording thread sees the write made by stop; it is the loop condition in
	 * record.
	 */
	private volatile boolean isRecording = false;
	private Thread recordThread;
	private long startTime;
	private long stopTime;

	public MP3Recorder(String filePath, int sampleRate) {
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}

	/**
	 * 开始录音（在后台线程中录制）
	 */
	public void start() {
		if (isRecording) {
			return;
		}
		isRecording = true;
		startTime = System.currentTimeMillis();
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		});
		recordThread.start();
	}

	/**
	 * 停止录音，返回时文件已写完
	 */
	public void stop() {
		if (!isRecording) {
			return;
		}
		isRecording = false;
		stopTime = System.currentTimeMillis();
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 录音时长（秒，保留一位小数）
	 */
	public float getrecordTime() {
		long end = isRecording ? System.currentTimeMillis() : stopTime;
		// 12345 ms elapsed gives round(123.45)=123, which becomes 12.3 seconds.
		return Math.round((end - startTime) / 100f) / 10f;
	}

	private void record() {
		AudioRecord audioRecord = null;
		RandomAccessFile out = null;
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			out = new RandomAccessFile(file, "rw");
			// Truncating first removes any longer content left by an earlier recording, since
			// RandomAccessFile never shortens a file by itself.
			out.setLength(0);
			out.write(wavHeader(0));

			int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
			audioRecord.startRecording();
			byte[] buffer = new byte[bufferSize];
			long total = 0;
			while (isRecording) {
				// read 通常阻塞到有数据为止；若立即返回，也不超过实际经过的时长
				long due = (System.currentTimeMillis() - startTime) * sampleRate * 2 / 1000;
				if (total >= due) {
					Thread.sleep(10);
					continue;
				}
				int len = audioRecord.read(buffer, 0, (int) Math.min(buffer.length, due - total));
				// A negative return is an AudioRecord error code, so recording ends and the header
				// is still finalised.
				if (len < 0) {
					break;
				}
				out.write(buffer, 0, len);
				total += len;
			}
			audioRecord.stop();
			out.seek(0);
			// The header gets the real length only here; if an exception ends record early, the
			// file keeps the placeholder sizes of zero.
			out.write(wavHeader(total));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (audioRecord != null) {
				audioRecord.release();
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * WAV 文件头（单声道 16 位 PCM）
	 */
	private byte[] wavHeader(long dataLength) {
		int byteRate = sampleRate * 2;
		byte[] header = new byte[44];
		putString(header, 0, "RIFF");
		// The RIFF size counts everything after the first 8 bytes: the 36 remaining header bytes
		// plus the data.
		putInt(header, 4, (int) (dataLength + 36));
		putString(header, 8, "WAVE");
		putString(header, 12, "fmt ");
		putInt(header, 16, 16);
		putShort(header, 20, 1);
		putShort(header, 22, 1);
		putInt(header, 24, sampleRate);
		putInt(header, 28, byteRate);
		// One channel of 2-byte samples makes each frame 2 bytes, which is also why the byte rate
		// is sampleRate * 2.
		putShort(header, 32, 2);
		putShort(header, 34, 16);
		putString(header, 36, "data");
		putInt(header, 40, (int) dataLength);
		return header;
	}

	private static void putString(byte[] b, int offset, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[offset + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int offset, int v) {
		for (int i = 0; i < 4; i++) {
			// Little-endian, as WAV requires: the lowest byte goes first.
			b[offset + i] = (byte) (v >> (8 * i));
		}
	}

	private static void putShort(byte[] b, int offset, int v) {
		b[offset] = (byte) v;
		b[offset + 1] = (byte) (v >> 8);
	}
}
