/*
 * Small working replacement for the maker's video player library (com.Player.Core.PlayerCore),
 * which can't be had here. It plays from the camera stand-in in stubs/camera over TCP, on this
 * line protocol:
 *   player: "PLAY <user> <password> <channel>\n", then "PTZ <command> <param>\n" lines;
 *   camera: "DENIED\n" and close, or "OK\n" and then frames, each a 4-byte big-endian length and
 *           a JPEG.
 * States as AcLive reads them: 0 ready, 4 connecting, 5 connected, 1 playing (a frame is shown),
 * 3 connect fail, -10 no data, 2 stopped. Only the members that AcLive calls are here.
 */
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PlayerCore {
	private static final int CONNECT_TIMEOUT = 3000;
	/** No frame for this long counts as no data. */
	private static final int NO_DATA_TIMEOUT = 3000;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** PTZ lines leave from here, in order, since the network may not be used on the main thread. */
	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "PlayerCore-ptz");
			t.setDaemon(true);
			return t;
		}
	});
	private volatile int state = 0;
	private volatile boolean snapPicture = false;
	private String address;
	private int port;
	private String user;
	private String password;
	private String albumPath;
	private String videoPath;
	private Session session;
	private DataOutputStream video;

	public PlayerCore(Context context, int parserType) {
	}

	public void InitParam(String address, int port, String user, String password,
			int mediaStreamType) {
		this.address = address;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/** The camera stand-in takes no P2P identity, so there is nothing to send. */
	public void SetCompanyIdentity(String identity) {
	}

	public void SetAlbumPath(String path) {
		albumPath = path;
	}

	public void SetVideoPath(String path) {
		videoPath = path;
	}

	public int GetPlayerState() {
		return state;
	}

	/** Starts the stream of this channel, ending any stream that runs. */
	public synchronized void Play(int channel, ImageView view) {
		closeSession();
		state = 4;
		session = new Session(channel, view);
		session.start();
	}

	/** Ends the stream, and with it any recording. */
	public synchronized void Stop() {
		closeSession();
		SetSnapVideo(false);
		state = 2;
	}

	public synchronized void SetPtz(final int command, final int param) {
		final Session s = session;
		if (s != null) {
			sender.execute(new Runnable() {
				public void run() {
					s.send("PTZ " + command + " " + param);
				}
			});
		}
	}

	/** The next frame is written as a .jpeg file in the album path. */
	public void SetSnapPicture(boolean snap) {
		snapPicture = snap;
	}

	/** Frames are written to a .mp4 file in the video path as they are received, until false. */
	public synchronized void SetSnapVideo(boolean record) {
		try {
			if (record && video == null) {
				video = new DataOutputStream(new FileOutputStream(newFile(videoPath, ".mp4")));
			} else if (!record && video != null) {
				video.close();
				video = null;
			}
		} catch (IOException e) {
			video = null;
		}
	}

	public synchronized boolean GetIsSnapVideo() {
		return video != null;
	}

	private void closeSession() {
		if (session != null) {
			session.close();
			session = null;
		}
	}

	private static File newFile(String dir, String ext) {
		new File(dir).mkdirs();
		return new File(dir, new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ext);
	}

	private class Session extends Thread {
		private final int channel;
		private final ImageView view;
		private volatile boolean closed = false;
		private Socket socket;
		private OutputStream out;

		Session(int channel, ImageView view) {
			this.channel = channel;
			this.view = view;
			setDaemon(true);
		}

		@Override
		public void run() {
			boolean connected = false;
			Socket s = new Socket();
			try {
				synchronized (this) {
					if (closed) {
						return;
					}
					socket = s;
				}
				s.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
				s.setSoTimeout(NO_DATA_TIMEOUT);
				synchronized (this) {
					out = s.getOutputStream();
				}
				send("PLAY " + user + " " + password + " " + channel);
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				if (!"OK".equals(readLine(in))) {
					setState(3);
					return;
				}
				connected = true;
				setState(5);
				while (true) {
					byte[] frame = new byte[in.readInt()];
					in.readFully(frame);
					onFrame(frame);
				}
			} catch (IOException e) {
				// Unknown host, refused or timed-out connect: connect fail. Once connected, an
				// ended stream or a silent one: no data.
				setState(connected ? -10 : 3);
			} finally {
				close();
			}
		}

		private void onFrame(byte[] frame) throws IOException {
			if (snapPicture) {
				snapPicture = false;
				FileOutputStream f = new FileOutputStream(newFile(albumPath, ".jpeg"));
				f.write(frame);
				f.close();
			}
			synchronized (PlayerCore.this) {
				if (video != null) {
					video.writeInt(frame.length);
					video.write(frame);
				}
			}
			final Bitmap bmp = BitmapFactory.decodeByteArray(frame, 0, frame.length);
			if (bmp != null) {
				mainHandler.post(new Runnable() {
					public void run() {
						synchronized (PlayerCore.this) {
							if (!closed) {
								view.setImageBitmap(bmp);
								state = 1;
							}
						}
					}
				});
			}
		}

		private void setState(int st) {
			synchronized (PlayerCore.this) {
				if (!closed) {
					state = st;
				}
			}
		}

		synchronized void send(String line) {
			try {
				if (out != null && !closed) {
					out.write((line + "\n").getBytes("UTF-8"));
					out.flush();
				}
			} catch (IOException e) {
				// The reading side sees the broken connection and reports it.
			}
		}

		synchronized void close() {
			closed = true;
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException e) {
			}
		}

		private String readLine(DataInputStream in) throws IOException {
			StringBuilder sb = new StringBuilder();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				sb.append((char) c);
			}
			return sb.toString();
		}
	}
}
