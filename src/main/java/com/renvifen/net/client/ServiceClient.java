package com.renvifen.net.client;

import com.renvifen.net.SizedInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * One TCP connection to a service, on which each command is answered in order.
 * 
 * A request is the command name, the count of parameters and each parameter, then the length of
 * the content (-1 for none) and the content. A reply is the count of rows and each row, then the
 * length of its content (-1 for none) and the content. Each text is its UTF-8 length and bytes.
 * The first row is the result code, "0" for success, else the server's code with its message as
 * the next row.
 */
public class ServiceClient
{
	protected int errorCode = 0;
	protected String errorMessage = "";
	
	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output;
	
	/**
	 * timeout - milliseconds to wait for the connection, 0 for no limit
	 */
	public void connect(String ip, int port, int timeout) throws UnknownHostException, IOException
	{
		Socket s = new Socket();
		s.connect(new InetSocketAddress(ip, port), timeout);
		// socket is set only once connect succeeds, so a failed connect leaves the fields as they
		// were.
		socket = s;
		input = new DataInputStream(new BufferedInputStream(s.getInputStream()));
		output = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
	}
	
	public void connect(String ip, int port) throws UnknownHostException, IOException
	{
		connect(ip, port, 0);
	}
	
	public void disconnect()
	{
		try
		{
			if (socket != null)
				socket.close();
		} catch (IOException e)
		{
		}
		// send checks for this null and refuses commands after disconnect. A close error is
		// dropped.
		socket = null;
	}
	
	public int getErrorCode()
	{
		return errorCode;
	}
	
	public String getErrorMessage()
	{
		return errorMessage;
	}
	
	/**
	 * Returns every row of the reply, the result code first.
	 */
	protected String[] sendCommandExe(String command, String[] params) throws IOException
	{
		send(command, params, null);
		String[] rows = readRows();
		// Every reply ends with a content length. Reading it off leaves the stream at the start of
		// the next reply.
		skipContent();
		return rows;
	}
	
	protected void sendCommandPut(String command, String[] params, String localPath) throws IOException
	{
		File file = new File(localPath);
		try (InputStream in = new FileInputStream(file))
		{
			sendCommandPut(command, params, new SizedInputStream(in, file.length()));
		}
	}
	
	protected void sendCommandPut(String command, String[] params, SizedInputStream sis) throws IOException
	{
		send(command, params, sis);
		// The outcome reaches the caller only through errorCode and errorMessage.
		readRows();
		skipContent();
	}
	
	protected void sendCommandGet(String command, String[] params, String localPath) throws IOException
	{
		SizedInputStream sis = sendCommandGet(command, params);
		// null means the server failed, and then no local file is created.
		if (sis != null)
		{
			try (SizedInputStream in = sis; OutputStream out = new FileOutputStream(localPath))
			{
				in.transferTo(out);
			}
		}
	}
	
	/**
	 * Returns the content of the reply, or null when the server failed. Closing the stream reads
	 * off what is left of the content, so that the next command can be sent.
	 */
	protected SizedInputStream sendCommandGet(String command, String[] params) throws IOException
	{
		send(command, params, null);
		readRows();
		// The length is read before the code is checked, since it follows the rows in every reply.
		long size = input.readLong();
		if (errorCode != 0)
			return null;
		// closing the content must leave the connection open
		return new SizedInputStream(new FilterInputStream(input)
		{
			// SizedInputStream.close reaches here after reading off the rest of the content.
			public void close()
			{
			}
		}, size);
	}
	
	private void send(String command, String[] params, SizedInputStream content) throws IOException
	{
		if (socket == null)
			throw new IOException("Not connected");
		writeText(command);
		output.writeInt(params.length);
		for (int i = 0; i < params.length; i++)
		{
			writeText(params[i]);
		}
		if (content == null)
		{
			output.writeLong(-1);
		}
		else
		{
			output.writeLong(content.getSize());
			byte[] buffer = new byte[8192];
			long left = content.getSize();
			// Exactly getSize() bytes go out, as announced. A 20000-byte file goes in chunks of
			// 8192, 8192 and 3616.
			while (left > 0)
			{
				int n = content.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (n < 0)
					throw new IOException("Content ended before its length");
				output.write(buffer, 0, n);
				left -= n;
			}
		}
		// Nothing leaves the buffered stream until this flush.
		output.flush();
	}
	
	private String[] readRows() throws IOException
	{
		String[] rows = new String[input.readInt()];
		for (int i = 0; i < rows.length; i++)
		{
			byte[] bytes = new byte[input.readInt()];
			input.readFully(bytes);
			rows[i] = new String(bytes, StandardCharsets.UTF_8);
		}
		// A reply needs at least one row, and a second row whenever the code is not 0.
		errorCode = Integer.parseInt(rows[0]);
		errorMessage = (errorCode == 0) ? "" : rows[1];
		return rows;
	}
	
	private void skipContent() throws IOException
	{
		long size = input.readLong();
		if (size > 0)
			input.skipNBytes(size);
	}
	
	private void writeText(String text) throws IOException
	{
		// The length counts UTF-8 bytes, not chars, so "é" is sent with length 2.
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		output.writeInt(bytes.length);
		output.write(bytes);
	}
}
