/*
 * The app's client for its server at AppConfig.serverBaseUrl. Each call is one HTTP exchange whose
 * answer holds one record a line, its fields URL-encoded and separated by tabs; what comes back is
 * stored through TouchUserDatabase. A server that can't be reached leaves the tables as they are.
 */
package com.dalvavan.whatsmapp;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RemoteApi {

	/**
	 * Sends the user's own dog row, stores the number the server gives it (a new one when it has
	 * none) and replaces dogger with the other users.
	 */
	public static void syncUsers() {
		List dog = TouchUserDatabase.getDogRows();
		if (dog == null) {
			return;
		}
		if (dog.get(1) == null) {
			dog.set(1, UUID.randomUUID().toString());
			TouchUserDatabase.upsertValue("uuid", (String) dog.get(1), "dog");
		}
		String[] names = {"usuario", "uuid", "sexo", "find", "datetime", "latitud", "longitud", "actualizado", "senalado"};
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			query.append(i == 0 ? "" : "&").append(param(names[i], (String) dog.get(i)));
		}
		List<String[]> answer = call("sync", query.toString(), null);
		if (answer == null || answer.isEmpty()) {
			return;
		}
		TouchUserDatabase.upsertValue("usuario", answer.get(0)[0], "dog");
		TouchUserDatabase.clearDogger();
		for (String[] f : answer.subList(1, answer.size())) {
			TouchUserDatabase.saveDoggerRecord(Double.valueOf(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7]);
		}
	}

	/**
	 * Stores the messages past lastIndice to or from user, or the public ones when user is "0",
	 * leaving out those of blocked senders.
	 */
	public static void fetchMessages(String user, String lastIndice) {
		List<String[]> answer = call("messages", param("usuario", user) + "&" + param("desde", lastIndice), null);
		if (answer == null) {
			return;
		}
		for (String[] f : answer) {
			if (TouchUserDatabase.existsWhere("userblock", f[1], "blacklist")) {
				continue;
			}
			byte[] fichero = f[10].length() == 0 ? null : Base64.decode(f[10], Base64.DEFAULT);
			if (user.equals("0")) {
				TouchUserDatabase.insertPublicMessageIfAbsent(Double.valueOf(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], fichero);
			} else {
				TouchUserDatabase.insertMessageIfAbsent(Double.valueOf(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], fichero);
			}
		}
	}

	/** Updates the arrived and read flags of the messages that user sent. */
	public static void checkMessages(String user) {
		List<String[]> answer = call("status", param("usuario", user), null);
		if (answer == null) {
			return;
		}
		for (String[] f : answer) {
			TouchUserDatabase.updateMessageStatus(Double.valueOf(f[0]), f[1], f[2]);
		}
	}

	/** Returns 1 when the server took the message; tipo "2" carries the photo at imagePath. */
	public static int sendMessage(String from, String to, String tipo, String texto, String imagePath) {
		byte[] photo = null;
		if (tipo.equals("2")) {
			try {
				RandomAccessFile file = new RandomAccessFile(imagePath, "r");
				photo = new byte[(int) file.length()];
				file.readFully(photo);
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
				return 0;
			}
		}
		List<String[]> answer = call("send", param("de", from) + "&" + param("para", to) + "&"
				+ param("tipo", tipo) + "&" + param("texto", texto), photo);
		return answer == null || answer.isEmpty() ? 0 : Integer.parseInt(answer.get(0)[0]);
	}

	/**
	 * Asks the server to delete a message, on a thread of its own: the message screens call this
	 * from the main thread, where Android refuses network calls.
	 */
	public static void deleteMessage(final String indice) {
		new Thread() {
			@Override
			public void run() {
				call("delete", param("indice", indice), null);
			}
		}.start();
	}

	/**
	 * Stores the user's pending alarm, if any, as alarmaestado and alarmausuario; true when there
	 * was one and the alarm setting is on.
	 */
	public static boolean checkAlarm(String user) {
		List<String[]> answer = call("alarm", param("usuario", user), null);
		if (answer == null || answer.isEmpty()) {
			return false;
		}
		TouchUserDatabase.upsertValue("alarmaestado", answer.get(0)[0], "estado");
		TouchUserDatabase.upsertValue("alarmausuario", answer.get(0)[1], "estado");
		return TouchUserDatabase.getValue("alarma", "estado").equals("1");
	}

	private static String param(String name, String value) {
		try {
			return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The decoded records of the server's answer, or null when the exchange fails. */
	private static List<String[]> call(String name, String query, byte[] body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.serverBaseUrl + name + "?" + query).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			List<String[]> records = new ArrayList<String[]>();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				String[] fields = line.split("\t", -1);
				for (int i = 0; i < fields.length; i++) {
					fields[i] = URLDecoder.decode(fields[i], "UTF-8");
				}
				records.add(fields);
			}
			reader.close();
			return records;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
