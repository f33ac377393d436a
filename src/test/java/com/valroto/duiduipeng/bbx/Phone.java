/*
 * Drives the app from a text script. main runs this class through JUnit so that Robolectric
 * supplies the Android environment. run then turns each line read from standard input into one
 * call on a single launched Host. After every command it echoes new billing and community log
 * lines and then the host's status, so each reply ends with one status line.
 */
package com.valroto.duiduipeng.bbx;

import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: a stand-in for the phone's touchscreen and display. Runs the app in
 * Robolectric and reads commands from standard input, one a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	public static void main(String[] args) {
		// The exit code is 0 only when the run succeeded, and failure traces go to standard error.
		Result r = JUnitCore.runClasses(Phone.class);
		r.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// The real standard output is captured before it is replaced below, and autoflush makes
		// each reply appear at once.
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		// On a phone the app's System.out goes to the log, not to the screen.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
		Host phone = new Host().launch();
		// Index of the first ShadowLog entry not yet echoed, so that each entry is printed only
		// once.
		int logs = 0;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			// A blank line splits to a single empty word, which the empty case skips without a
			// status.
			String[] w = line.trim().split("\\s+");
			try {
				switch (w[0]) {
				case "tap":
					phone.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
					break;
				case "drag":
					phone.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
							Integer.parseInt(w[4]));
					break;
				case "back":
					phone.back();
					break;
				case "wait":
					phone.waitMs(Long.parseLong(w[1]));
					break;
				case "ok":
				case "cancel":
					if (!phone.press(w[0].equals("ok") ? DialogInterface.BUTTON_POSITIVE
							: DialogInterface.BUTTON_NEGATIVE)) {
						out.println("no dialog");
					}
					break;
				case "leave":
					phone.leave();
					break;
				case "return":
					phone.comeBack();
					break;
				case "shot":
					phone.shot(w[1]);
					break;
				case "board":
					for (int[] row : phone.board()) {
						StringBuilder b = new StringBuilder();
						for (int v : row) {
							b.append(String.format("%4d", v));
						}
						out.println(b);
					}
					break;
				case "quit":
					return;
				case "":
					continue;
				default:
					out.println("commands: tap X Y | drag X1 Y1 X2 Y2 | back | wait MS | ok | cancel | leave | return | shot FILE | board | quit");
					// Unknown commands skip the log echo and the status line.
					continue;
				}
			} catch (RuntimeException e) {
				out.println("bad command: " + line + " (" + e + ")");
			}
			List<ShadowLog.LogItem> items = ShadowLog.getLogs();
			for (; logs < items.size(); logs++) {
				ShadowLog.LogItem item = items.get(logs);
				if (item.tag.equals("GameInterface") || item.tag.equals("GameCommunity")) {
					out.println("[" + item.tag + "] " + item.msg);
				}
			}
			out.println(phone.status());
		}
	}
}
