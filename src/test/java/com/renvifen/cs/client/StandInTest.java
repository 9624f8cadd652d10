/*
 * Base class for the client tests, with setup and teardown run around every test method. Teardown
 * disconnects the client before closing the server. Subclasses share the `server` and `ix` fields
 * and build their inputs with the helpers: a service with one volume, UTF-8 text in temporary
 * files, and byte arrays wrapped as sized streams or read back as text.
 */
package com.renvifen.cs.client;

import com.renvifen.net.SizedInputStream;
import com.renvifen.stub.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server on a free port for each test and connects an IxClient logged in as
 * admin.
 */
public abstract class StandInTest
{
	/**
	 * The same value starts the server and logs in, so the login check in setup depends on the two
	 * matching.
	 */
	static final String PASSWORD = "secret";
	
	/**
	 * JUnit deletes the files made through this rule after each test, including the ones from
	 * local() and the tests' saved copies.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	StandInServer server;
	IxClient ix;
	
	@Before
	public void startServer() throws IOException
	{
		server = new StandInServer(0, PASSWORD);
		server.start();
		ix = client();
		assertTrue(ix.login("admin", PASSWORD));
	}
	
	@After
	public void stopServer() throws Exception
	{
		ix.disconnect();
		server.close();
	}
	
	/**
	 * Each call opens a new connection to the server's current port; setup keeps the first one as
	 * `ix`.
	 */
	IxClient client() throws IOException
	{
		IxClient client = new IxClient();
		client.connect("127.0.0.1", server.getPort(), 5000);
		return client;
	}
	
	/**
	 * Adds the service and a volume "vol" to it.
	 */
	void service(String name) throws IOException
	{
		assertTrue(ix.addService(name, "127.0.0.1", 7102, 7103, "STORAGE", 10, 2, 30000L));
		assertTrue(ix.createVolume(name, "vol", "DISK", "NORMAL", "USE_FIRST_AVAILABLE"));
	}
	
	/**
	 * Gives a path rather than a stream, for the client calls that upload from a local file.
	 */
	String local(String text) throws IOException
	{
		File file = tmp.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}
	
	/**
	 * The declared size is the full array length, so the stream is sent whole.
	 */
	static SizedInputStream stream(byte[] bytes)
	{
		return new SizedInputStream(new ByteArrayInputStream(bytes), bytes.length);
	}
	
	static String read(InputStream in) throws IOException
	{
		// The try block closes the caller's stream even when reading fails.
		try (InputStream all = in)
		{
			return new String(all.readAllBytes(), "UTF-8");
		}
	}
}
