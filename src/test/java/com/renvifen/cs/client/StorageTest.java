/*
 * Tests the IxClient storage calls against the server that the base class starts. Every test first
 * adds service "storage" with volume "vol". Each test then takes one area (volumes, folders,
 * files, streamed transfers, media or TIFF pages) through creating, reading, changing and
 * removing. It checks return values and, after failed calls, the client's error code. Inputs come
 * from temporary files or in-memory byte streams. Two private helpers draw one-colour PNG images
 * and read back a page's top-left pixel.
 */
package com.renvifen.cs.client;

import com.renvifen.cs.client.model.FileEntry;
import com.renvifen.cs.client.model.FolderEntry;
import com.renvifen.cs.client.model.MediaEntry;
import com.renvifen.cs.client.model.VolumeEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Jobs 6, 7, 8, 13 and 14: volumes, folders, files, TIFF pages and media.
 */
public class StorageTest extends StandInTest
{
	@Test
	public void keepsVolumes() throws IOException
	{
		service("storage");
		// This overload also sets the copy flag and an order list naming "vol", which the checks
		// below read back.
		assertTrue(ix.createVolume("storage", "cold", "DISK", "NORMAL", "USE_FIRST_AVAILABLE", true, new String[] { "vol" }));
		// A second volume with the same name is refused.
		assertFalse(ix.createVolume("storage", "cold", "DISK", "NORMAL", "USE_FIRST_AVAILABLE"));
		VolumeEntry cold = ix.getVolumeInfo("storage", "cold");
		assertEquals("DISK", cold.getVolumeType());
		assertEquals("true", cold.getCopyFlag());
		assertEquals(2, ix.getVolumeList("storage").length);
		assertEquals("vol", ix.getVolumeOrderList("storage", "cold")[0].getName());
		// "vol" was created without an order list, so its list is empty.
		assertEquals(0, ix.getVolumeOrderList("storage", "vol").length);
		// Passing false and null clears both the copy flag and the order list, as the next two
		// checks expect.
		assertTrue(ix.modifyVolume("storage", "cold", false, null));
		assertEquals("false", ix.getVolumeInfo("storage", "cold").getCopyFlag());
		assertEquals(0, ix.getVolumeOrderList("storage", "cold").length);
		assertTrue(ix.removeVolume("storage", "cold"));
		assertEquals(1, ix.getVolumeList("storage").length);
		assertNull(ix.getVolumeInfo("storage", "cold"));
	}
	
	@Test
	public void keepsFolders() throws IOException
	{
		service("storage");
		assertTrue(ix.createFolder("storage", "vol", "/a"));
		assertTrue(ix.createFolder("storage", "vol", "/b"));
		assertTrue(ix.createFolder("storage", "vol", "/a/c"));
		// Creating an existing folder path returns false.
		assertFalse(ix.createFolder("storage", "vol", "/a"));
		FolderEntry[] root = ix.getFolderList("storage", "vol", "/");
		assertEquals(2, root.length);
		// The root lists "a" and "b" only; "/a/c" is one level down and is not counted.
		assertEquals("a", root[0].getName());
		FolderEntry c = ix.getFolderInfo("storage", "vol", "/a/c");
		assertEquals("/a/c", c.getPath());
		assertEquals(c.getFolderId(), ix.getFolderList("storage", "vol", "/a")[0].getFolderId());
		assertTrue(ix.renameFolder("storage", "vol", "/b", "d"));
		assertTrue(ix.removeFolder("storage", "vol", "/d"));
		// At this point "/b" has been renamed to "/d" and removed, so only "/a" is left at the
		// root.
		assertFalse("a folder with a folder in it stays", ix.removeFolder("storage", "vol", "/a"));
		assertEquals(1, ix.getFolderList("storage", "vol", "/").length);
		assertNull(ix.getFolderInfo("storage", "vol", "/d"));
	}
	
	@Test
	public void keepsFiles() throws IOException
	{
		service("storage");
		// "/in" is never created as a folder, yet the listing below expects both files in it.
		assertTrue(ix.putFile(local("first"), "storage", "vol", "/in/a.txt", false));
		assertTrue(ix.putFile(local("second"), "storage", "vol", "/in/b.txt", false));
		FileEntry[] files = ix.getFileList("storage", "vol", "/in");
		assertEquals(2, files.length);
		// "first" is 5 bytes in UTF-8.
		assertEquals(5, files[0].getSize());
		String saved = tmp.getRoot() + "/saved.txt";
		assertTrue(ix.getFile("storage", "vol", "/in/a.txt", saved));
		assertEquals("first", new String(Files.readAllBytes(Paths.get(saved)), "UTF-8"));
		assertTrue(ix.renameFile("storage", "vol", "/in/a.txt", "c.txt", false));
		// Renaming onto the existing "b.txt" fails.
		assertFalse(ix.renameFile("storage", "vol", "/in/c.txt", "b.txt", false));
		assertTrue(ix.copyFile("storage", "vol", "/in/c.txt", "/out/c.txt", false));
		assertTrue(ix.isExists("storage", "vol", "/out/c.txt"));
		// "a.txt" no longer exists because it was renamed to "c.txt".
		assertFalse(ix.isExists("storage", "vol", "/in/a.txt"));
		// With no prefix or extension given, the expected name is "img_1.tif".
		assertEquals("img_1.tif", ix.getUniqueFileName("storage", "vol", "/in"));
		assertTrue(ix.putFile(local("x"), "storage", "vol", "/in/p1.pdf", false));
		// With prefix "p" and extension "pdf", "p1.pdf" is taken, so "p2.pdf" is expected.
		assertEquals("p2.pdf", ix.getUniqueFileName("storage", "vol", "/in", "p", "pdf"));
		String media = ix.getMediaPath("storage", "vol", "/in/b.txt");
		assertEquals("second", new String(Files.readAllBytes(Paths.get(media)), "UTF-8"));
		// The retention and shred strings are expected to start with the name and the size;
		// "second" is 6 bytes.
		assertTrue(ix.getRetentionInfo("storage", "vol", "/in/b.txt").startsWith("b.txt|6|"));
		assertTrue(ix.getShredInfo("storage", "vol", "/in/b.txt").startsWith("b.txt|6|"));
		assertTrue(ix.removeFile("storage", "vol", "/in/b.txt"));
		assertNull(ix.getShredInfo("storage", "vol", "/in/b.txt"));
		// After the removal, "/in" still holds "c.txt" and "p1.pdf", hence 2.
		assertEquals(2, ix.getFileList("storage", "vol", "/in").length);
	}
	
	@Test
	public void putWithoutOverwriteKeepsTheOldFile() throws IOException
	{
		service("storage");
		assertTrue(ix.putFile(local("old"), "storage", "vol", "/a.txt", false));
		assertFalse(ix.putFile(local("new"), "storage", "vol", "/a.txt", false));
		// A refused upload leaves error code 5 and a message naming the path, and the stored
		// content stays "old".
		assertEquals(5, ix.getErrorCode());
		assertEquals("The file exists: /a.txt", ix.getErrorMessage());
		assertEquals("old", read(ix.getFile("storage", "vol", "/a.txt")));
		assertTrue(ix.putFile(local("new"), "storage", "vol", "/a.txt", true));
		assertEquals("new", read(ix.getFile("storage", "vol", "/a.txt")));
	}
	
	@Test
	public void streamsComeBackWhole() throws IOException
	{
		service("storage");
		byte[] bytes = new byte[100000];
		for (int i = 0; i < bytes.length; i++)
		{
			// Multiplying by 31 and narrowing to a byte gives content that varies along the 100000
			// bytes.
			bytes[i] = (byte) (i * 31);
		}
		assertTrue(ix.putFile(stream(bytes), "storage", "vol", "/big.bin", false));
		try (InputStream in = ix.getFile("storage", "vol", "/big.bin"))
		{
			assertArrayEquals(bytes, in.readAllBytes());
		}
		// This stream is closed after one byte. The isExists checks that follow show the client
		// still answers calls after an early close.
		InputStream partly = ix.getFile("storage", "vol", "/big.bin");
		assertEquals(bytes[0] & 0xff, partly.read());
		partly.close();
		assertTrue(ix.isExists("storage", "vol", "/big.bin"));
		// A missing file gives null instead of a stream and sets error code 4.
		assertNull(ix.getFile("storage", "vol", "/none.bin"));
		assertEquals(4, ix.getErrorCode());
		assertTrue(ix.isExists("storage", "vol", "/big.bin"));
	}
	
	@Test
	public void keepsMedia() throws IOException
	{
		service("storage");
		assertTrue(ix.createMedia("storage", "m1", "/disk1", 1000000L, 4096, "vol"));
		// An empty volume name leaves "m2" unmounted, so it appears in the unmount list below.
		assertTrue(ix.createMedia("storage", "m2", "/disk2", 2000000L, 4096, ""));
		assertTrue(ix.putFile(stream(new byte[1234]), "storage", "vol", "/a.bin", false));
		MediaEntry m1 = ix.getMediaInfo("storage", "m1");
		assertTrue(m1.isMounted());
		// The 1234 bytes just stored on "vol" are counted against "m1", the only medium mounted
		// there.
		assertEquals("1234", m1.getCurrentSize());
		assertEquals("m1", ix.getMediaList("storage", "vol")[0].getMediaId());
		assertEquals("m2", ix.getUnmountMediaList("storage")[0].getMediaId());
		assertTrue(ix.setMountToVolume("storage", "m2", "vol", true));
		assertEquals(2, ix.getMediaList("storage", "vol").length);
		assertEquals(0, ix.getUnmountMediaList("storage").length);
		// The capacity argument 2 is expected back as 2097152, which is 2 × 1048576 bytes.
		assertTrue(ix.modifyMedia("storage", "m1", 2, 8192));
		// The flags false and true are read back as offline and read-only.
		assertTrue(ix.setMediaStatus("storage", "m1", false, true));
		m1 = ix.getMediaInfo("storage", "m1");
		assertEquals("2097152", m1.getCapacity());
		assertEquals("8192", m1.getOsBlockSize());
		assertFalse(m1.isOnline());
		assertTrue(m1.isReadOnly());
		// Unmounting "m1" is expected to reset its current size to 0.
		assertTrue(ix.setMountToVolume("storage", "m1", "vol", false));
		assertEquals("0", ix.getMediaInfo("storage", "m1").getCurrentSize());
		assertTrue(ix.removeMedia("storage", "m2"));
		assertNull(ix.getMediaInfo("storage", "m2"));
	}
	
	@Test
	public void keepsTiffPages() throws IOException
	{
		service("storage");
		// The first page is uploaded from a local path and the second from a stream of the same
		// kind of PNG file.
		assertTrue(ix.addTiffPage("storage", "vol", "/scan.tif", image(Color.RED)));
		assertTrue(ix.addTiffPage(stream(Files.readAllBytes(Paths.get(image(Color.GREEN)))), "storage", "vol", "/scan.tif"));
		assertEquals(2, ix.getTiffPageCount("storage", "vol", "/scan.tif"));
		// Inserting at position 2 pushes green to 3, giving red, blue, green.
		assertTrue(ix.insertTiffPage("storage", "vol", "/scan.tif", 2, image(Color.BLUE)));
		assertEquals(3, ix.getTiffPageCount("storage", "vol", "/scan.tif"));
		assertEquals(Color.BLUE.getRGB(), color(ix.getTiffPage("storage", "vol", "/scan.tif", 2)));
		assertEquals(Color.GREEN.getRGB(), color(ix.getTiffPage("storage", "vol", "/scan.tif", 3)));
		assertTrue(ix.setTiffPage("storage", "vol", "/scan.tif", 1, image(Color.WHITE)));
		String saved = tmp.getRoot() + "/page1.tif";
		assertTrue(ix.getTiffPage("storage", "vol", "/scan.tif", 1, saved));
		assertEquals(Color.WHITE.getRGB(), ImageIO.read(new File(saved)).getRGB(0, 0));
		// Removing page 2 (blue) leaves white and green, so there are 2 pages.
		assertTrue(ix.removeTiffPage("storage", "vol", "/scan.tif", 2));
		assertEquals(2, ix.getTiffPageCount("storage", "vol", "/scan.tif"));
		// With 2 pages, position 4 is past the end (the highest valid position is 3), so the
		// insert fails with error code 4.
		assertFalse(ix.insertTiffPage(stream(new byte[0]), "storage", "vol", "/scan.tif", 4));
		assertEquals(4, ix.getErrorCode());
	}
	
	/**
	 * Draws a 4×4 image of one colour, writes it as PNG to a new temporary file and returns that
	 * file's path.
	 */
	private String image(Color color) throws IOException
	{
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 4, 4);
		File file = tmp.newFile();
		ImageIO.write(image, "png", file);
		return file.getPath();
	}
	
	/**
	 * The pixel at (0, 0) is enough because the whole image is a single colour; the stream is
	 * closed after reading.
	 */
	private static int color(InputStream page) throws IOException
	{
		try (InputStream in = page)
		{
			return ImageIO.read(in).getRGB(0, 0);
		}
	}
}
