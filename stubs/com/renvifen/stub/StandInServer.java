/*
 * Stand-in for the document and image archive server, which is not to be had here. It is not the
 * real server: it speaks ServiceClient's wire and answers IxClient's commands from its own state,
 * kept in memory, in a temporary folder and in an in-memory H2 database for each service. Tests
 * start it in-process; the README starts it by hand.
 */
package com.renvifen.stub;

import com.renvifen.cs.client.model.ObjectPoolConfig;
import com.renvifen.cs.client.model.SystemInfo;
import com.renvifen.cs.client.model.SystemServiceInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer
{
	static final String NULL = "<<--XRAPI_NULL_STRING-->>";
	
	final Path root;
	final Path logs;
	private final ServerSocket serverSocket;
	private SystemServiceInfo systemInfo;
	// user id -> id, name, roles, password; role id -> id, name, description, permissions
	private final Map<String, String[]> users = new LinkedHashMap<>();
	private final Map<String, String[]> roles = new LinkedHashMap<>();
	private final Map<String, StandInService> services = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new LinkedHashMap<>();
	private int lastSession = 0;
	// the service that the command being handled names, and the text it adds, for its log line
	private StandInService named;
	private String logText;
	
	/**
	 * Settings: ix.port (default 7101) and ix.adminPassword, the password of the user admin.
	 */
	public static void main(String[] args) throws IOException
	{
		String password = System.getProperty("ix.adminPassword");
		if (password == null)
			throw new IllegalArgumentException("Set the admin password with -Dix.adminPassword");
		StandInServer server = new StandInServer(Integer.parseInt(System.getProperty("ix.port", "7101")), password);
		System.out.println("Stand-in server on port " + server.getPort() + ", files in " + server.root);
		server.run();
	}
	
	public StandInServer(int port, String adminPassword) throws IOException
	{
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		root = Files.createTempDirectory("ix-standin");
		logs = Files.createDirectories(root.resolve("logs"));
		users.put("admin", new String[] { "admin", "Administrator", "", adminPassword });
		systemInfo = new SystemServiceInfo("ix", "IX", getPort(), "127.0.0.1", 240000, 5, 100, 40960, "false", 0, 0,
				root.resolve("cache").toString(), 0, 0, "INFO", pool("8", "8"), "true", "UTF-8", 0, "127.0.0.1", 5102,
				root.resolve("tmp").toString(), false);
	}
	
	public int getPort()
	{
		return serverSocket.getLocalPort();
	}
	
	/**
	 * Serves in a background thread.
	 */
	public void start()
	{
		Thread thread = new Thread(this::run);
		thread.setDaemon(true);
		thread.start();
	}
	
	/**
	 * Stops listening, ends the services' databases and deletes the temporary folder.
	 */
	public synchronized void close() throws Exception
	{
		serverSocket.close();
		for (StandInService each : services.values())
		{
			each.close();
		}
		StandInService.delete(root);
	}
	
	private void run()
	{
		while (!serverSocket.isClosed())
		{
			try
			{
				Session session = new Session(serverSocket.accept());
				synchronized (this)
				{
					session.id = String.valueOf(++lastSession);
					sessions.put(session.id, session);
				}
				new Thread(() -> serve(session)).start();
			} catch (IOException e)
			{
			}
		}
	}
	
	private void serve(Session session)
	{
		try (Socket socket = session.socket)
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true)
			{
				String command;
				try
				{
					command = readText(in);
				} catch (EOFException e)
				{
					break;
				}
				String[] params = new String[in.readInt()];
				for (int i = 0; i < params.length; i++)
				{
					params[i] = readText(in);
				}
				long size = in.readLong();
				byte[] content = null;
				if (size >= 0)
				{
					content = new byte[(int) size];
					in.readFully(content);
				}
				List<String> rows = new ArrayList<>();
				byte[] answer = null;
				synchronized (this)
				{
					try
					{
						Object result = handle(session, command, params, content);
						rows.add("0");
						if (result instanceof byte[])
							answer = (byte[]) result;
						else if (result instanceof String)
							rows.add((String) result);
						else if (result != null)
							rows.addAll((List<String>) result);
					} catch (Fault f)
					{
						rows.add(String.valueOf(f.code));
						rows.add(f.getMessage());
					} catch (Exception e)
					{
						rows.add("6");
						rows.add(e.toString());
					} finally
					{
						log(session, command);
					}
				}
				out.writeInt(rows.size());
				for (String row : rows)
				{
					writeText(out, row);
				}
				out.writeLong(answer == null ? -1 : answer.length);
				if (answer != null)
					out.write(answer);
				out.flush();
			}
		} catch (IOException e)
		{
		} finally
		{
			synchronized (this)
			{
				sessions.remove(session.id);
				for (Connection tx : session.tx.values())
				{
					try
					{
						tx.close();
					} catch (Exception e)
					{
					}
				}
			}
		}
	}
	
	private static String readText(DataInputStream in) throws IOException
	{
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
	
	private static void writeText(DataOutputStream out, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}
	
	/**
	 * Answers null for no rows, a String for one row, a List of rows, or a byte[] for content.
	 */
	private Object handle(Session s, String command, String[] p, byte[] content) throws Exception
	{
		named = null;
		logText = "";
		if (s.user == null && !command.equals("Login"))
			throw new Fault(2, "Login first");
		switch (command)
		{
		case "Login":
			String[] user = users.get(p[0]);
			if (user == null || !user[3].equals(p[1]))
				throw new Fault(3, "Wrong user or password");
			s.user = p[0];
			s.loginDate = now();
			return null;
		case "Logout":
			if (!p[0].equals(s.user))
				throw new Fault(4, "Not logged in: " + p[0]);
			s.user = null;
			return null;
		case "GetClientList":
			List<String> clients = new ArrayList<>();
			for (Session each : sessions.values())
			{
				clients.add(each.id + "|" + (each.user == null ? "" : each.user) + "|" + each.ip + "|" + each.loginDate);
			}
			return clients;
		case "KillClient":
			find(sessions, p[0], "session");
			sessions.remove(p[0]).socket.close();
			return null;
		case "AddUser":
			absent(users, p[0], "user");
			users.put(p[0], new String[] { p[0], p[2], list(p[3]), p[1] });
			return null;
		case "ModifyUser":
			user = find(users, p[0], "user");
			user[3] = keep(user[3], p[1]);
			user[1] = keep(user[1], p[2]);
			user[2] = list(p[3]);
			return null;
		case "RemoveUser":
			find(users, p[0], "user");
			users.remove(p[0]);
			return null;
		case "GetUserInfo":
			return row(find(users, p[0], "user"), 3);
		case "GetUserList":
			return rows(users.values(), 3);
		case "AddRole":
			absent(roles, p[0], "role");
			roles.put(p[0], new String[] { p[0], p[1], p[2], list(p[3]) });
			return null;
		case "ModifyRole":
			String[] role = find(roles, p[0], "role");
			role[1] = keep(role[1], p[1]);
			role[2] = keep(role[2], p[2]);
			role[3] = list(p[3]);
			return null;
		case "RemoveRole":
			find(roles, p[0], "role");
			roles.remove(p[0]);
			return null;
		case "GetRoleInfo":
			return row(find(roles, p[0], "role"), 4);
		case "GetRoleList":
			return rows(roles.values(), 4);
		case "AddService":
			absent(services, p[0], "service");
			services.put(p[0], named = new StandInService(this, p));
			return null;
		case "RemoveService":
			svc(p[0]).close();
			services.remove(p[0]);
			return null;
		case "GetServiceList":
			List<String[]> rows = new ArrayList<>();
			for (StandInService each : services.values())
			{
				rows.add(each.row);
			}
			return rows(rows, 8);
		case "ExecuteServiceCommand":
			svc(p[0]);
			logText = p[1];
			return null;
		case "ExecuteSystemCommand":
			logText = p[0];
			return null;
		case "GetSysLogFileList":
			return StandInService.fileRows(logs);
		case "GetSysLogFile":
			return Files.readAllBytes(StandInService.file(logs, p[0]));
		case "GetLogFileList":
			return StandInService.fileRows(svc(p[0]).logs);
		case "GetLogFile":
			return Files.readAllBytes(StandInService.file(svc(p[0]).logs, p[1]));
		case "GetSystemInfo":
			return new SystemInfo(systemInfo.getServerName(), systemInfo.getIpAddr(), systemInfo.getServerPort(), "RUNNING",
					sessions.size(), systemInfo.getMaxConnection(), "stand-in").toString();
		case "GetSystemServiceInfo":
			StringBuilder text = new StringBuilder(systemInfo.toString()).append('|').append(services.size());
			for (StandInService each : services.values())
			{
				text.append('|').append(each.row[0]).append('|').append(each.row[1]).append('|').append(each.row[2]);
			}
			return text.toString();
		case "ModifySystemServiceInfo":
			SystemServiceInfo changed = new SystemServiceInfo(p[0], p[1], Integer.parseInt(p[2]), p[3], Integer.parseInt(p[4]),
					Integer.parseInt(p[5]), Long.parseLong(p[6]), Integer.parseInt(p[7]), p[8], Integer.parseInt(p[9]),
					Integer.parseInt(p[10]), p[11], Integer.parseInt(p[12]), Integer.parseInt(p[13]), p[14], pool(p[15], p[16]),
					p[17], p[18], Integer.parseInt(p[19]), systemInfo.getAdminAddr(), systemInfo.getAdminPort(), p[20],
					Boolean.parseBoolean(p[21]));
			for (int i = 22; i + 2 < p.length; i += 3)
			{
				String[] service = svc(p[i]).row;
				service[1] = p[i + 1];
				service[2] = String.valueOf(Integer.parseInt(p[i + 2]));
			}
			systemInfo = changed;
			return null;
		default:
			// the other commands name their service first
			if (p.length == 0)
				throw new Fault(1, "Unknown command: " + command);
			return svc(p[0]).handle(s, command, p, content);
		}
	}
	
	StandInService svc(String name)
	{
		return named = find(services, name, "service");
	}
	
	/**
	 * Appends a line to the system log, and to the log of the service that the command names.
	 */
	private void log(Session s, String command)
	{
		String line = now() + " " + s.id + " " + s.user + " " + command + " " + logText + "\n";
		try
		{
			Files.writeString(logs.resolve("system.log"), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			if (named != null)
				Files.writeString(named.logs.resolve("service.log"), line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e)
		{
			throw new Fault(6, e.toString());
		}
	}
	
	static ObjectPoolConfig pool(String maxActive, String maxIdle)
	{
		ObjectPoolConfig pool = new ObjectPoolConfig();
		pool.setMaxActive(Integer.parseInt(maxActive));
		pool.setMaxIdle(Integer.parseInt(maxIdle));
		return pool;
	}
	
	static String now()
	{
		return date(System.currentTimeMillis());
	}
	
	static String date(long millis)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
	
	static <T> T find(Map<String, T> map, String key, String what)
	{
		T value = map.get(key);
		if (value == null)
			throw new Fault(4, "Unknown " + what + ": " + key);
		return value;
	}
	
	static void absent(Map<String, ?> map, String key, String what)
	{
		if (map.containsKey(key))
			throw new Fault(5, "The " + what + " exists: " + key);
	}
	
	/**
	 * The placeholder keeps the old value.
	 */
	static String keep(String old, String value)
	{
		return NULL.equals(value) ? old : value;
	}
	
	/**
	 * A list joined by \u0012 in a request is joined by \u001d in a row; the placeholder is none.
	 */
	static String list(String value)
	{
		return NULL.equals(value) ? "" : value.replace('\u0012', '\u001d');
	}
	
	static String row(String[] fields, int count)
	{
		return String.join("|", Arrays.copyOf(fields, count));
	}
	
	static List<String> rows(Iterable<String[]> records, int count)
	{
		List<String> rows = new ArrayList<>();
		for (String[] record : records)
		{
			rows.add(row(record, count));
		}
		return rows;
	}
	
	static class Fault extends RuntimeException
	{
		final int code;
		
		Fault(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}
	
	static class Session
	{
		final Socket socket;
		final String ip;
		final Map<String, Connection> tx = new HashMap<>();
		String id;
		String user;
		String loginDate = "";
		
		Session(Socket socket)
		{
			this.socket = socket;
			this.ip = socket.getInetAddress().getHostAddress();
		}
	}
}
