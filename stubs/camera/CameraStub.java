/*
 * Plain stand-in for the camera/DVR (a device, which can't be had here) that the PlayerCore
 * replacement in stubs/java talks to. It runs on its own, outside the app:
 *
 *     java stubs/camera/CameraStub.java <port> <user> <password>
 *
 * It listens on 127.0.0.1 only (port 0 takes a free one), prints the port it took, then every
 * PLAY and PTZ line it gets. A PLAY with another user or password gets "DENIED"; otherwise "OK",
 * then five frames a second, each a 4-byte big-endian length and a JPEG that shows the channel
 * (as the app labels it, from 1) and a frame counter.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class CameraStub {

	public static void main(String[] args) throws IOException {
		System.setProperty("java.awt.headless", "true");
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
				InetAddress.getLoopbackAddress());
		System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
		while (true) {
			Socket client = server.accept();
			new Thread(() -> serve(client, args[1], args[2])).start();
		}
	}

	private static void serve(Socket client, String user, String password) {
		try (client) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			DataOutputStream out = new DataOutputStream(client.getOutputStream());
			String line = in.readLine();
			if (line == null) {
				return;
			}
			System.out.println(line);
			String[] play = line.split(" ");
			if (play.length != 4 || !play[0].equals("PLAY") || !play[1].equals(user)
					|| !play[2].equals(password)) {
				out.write("DENIED\n".getBytes(StandardCharsets.UTF_8));
				return;
			}
			int channel = Integer.parseInt(play[3]);
			out.write("OK\n".getBytes(StandardCharsets.UTF_8));
			Thread commands = new Thread(() -> {
				try {
					for (String cmd; (cmd = in.readLine()) != null;) {
						System.out.println(cmd);
					}
					client.close();
				} catch (IOException e) {
				}
			});
			commands.setDaemon(true);
			commands.start();
			for (int count = 0; !client.isClosed(); count++) {
				byte[] jpeg = frame(channel, count);
				out.writeInt(jpeg.length);
				out.write(jpeg);
				out.flush();
				Thread.sleep(200);
			}
		} catch (IOException | InterruptedException e) {
			// The player went away.
		}
	}

	private static byte[] frame(int channel, int count) throws IOException {
		BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((channel % 8) / 8f, 0.6f, 0.5f));
		g.fillRect(0, 0, 320, 240);
		g.setColor(Color.WHITE);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
		g.drawString("CH " + (channel + 1), 20, 100);
		g.drawString("#" + count, 20, 160);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpeg", jpeg);
		return jpeg.toByteArray();
	}
}
