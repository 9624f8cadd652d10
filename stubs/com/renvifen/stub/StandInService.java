/*
 * Part of the stand-in for the archive server (see StandInServer): one service, with its volumes,
 * folders and files (real ones in the stand-in's temporary folder), media, TIFF pages, schedules
 * (stored, not run) and settings. Its documents are in StandInDocuments.
 */
package com.renvifen.stub;

import static com.renvifen.stub.StandInServer.NULL;
import static com.renvifen.stub.StandInServer.absent;
import static com.renvifen.stub.StandInServer.find;
import static com.renvifen.stub.StandInServer.list;
import static com.renvifen.stub.StandInServer.now;
import static com.renvifen.stub.StandInServer.row;
import static com.renvifen.stub.StandInServer.rows;

import com.renvifen.cs.client.model.DataSourceEntry;
import com.renvifen.cs.client.model.DependantServiceInfo;
import com.renvifen.cs.client.model.JobClassEntry;
import com.renvifen.stub.StandInServer.Fault;
import com.renvifen.stub.StandInServer.Session;
import com.renvifen.util.StringUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

class StandInService
{
	// name, host, service port, admin port, type, max active, min idle, timeout
	final String[] row;
	final Path volumesDir;
	final Path logs;
	final StandInDocuments docs;
	// name, type, store mode, processor class, create date, write policy, copy flag, sub-volumes
	private final Map<String, String[]> volumes = new LinkedHashMap<>();
	// id, root path, capacity, block size, mounted volume, create date, online, read-only
	private final Map<String, String[]> media = new LinkedHashMap<>();
	// group|job -> trigger row
	private final Map<String, String> schedules = new LinkedHashMap<>();
	private final Set<String> runningJobs = new HashSet<>();
	private boolean schedulerRunning = false;
	private DependantServiceInfo info;
	
	StandInService(StandInServer server, String[] p) throws Exception
	{
		row = p.clone();
		Path dir = Files.createDirectories(server.root.resolve("services").resolve(p[0]));
		volumesDir = Files.createDirectories(dir.resolve("volumes"));
		logs = Files.createDirectories(server.logs.resolve(p[0]));
		docs = new StandInDocuments(this);
		info = new DependantServiceInfo(p[0], p[4], Integer.parseInt(p[2]), p[1], -1, 240000, 40960, "INFO",
				StandInServer.pool(p[5], p[6]), "true", "UTF-8",
				new DataSourceEntry("org.h2.Driver", docs.url, "sa", "", false, "SELECT 1", Integer.parseInt(p[6]),
						Integer.parseInt(p[5]), true, 0),
				p[1], Integer.parseInt(p[3]), "", 3, dir.resolve("tmp").toString(), "");
		Long.parseLong(p[7]);
	}
	
	void close() throws Exception
	{
		docs.close();
	}
	
	Object handle(Session s, String command, String[] p, byte[] content) throws Exception
	{
		switch (command)
		{
		case "CreateVolume":
			absent(volumes, p[1], "volume");
			subVolumes(p[6]);
			Files.createDirectories(volumesDir.resolve(p[1]));
			volumes.put(p[1], new String[] { p[1], p[2], p[3], "", now(), p[4], p[5], list(p[6]) });
			return null;
		case "ModifyVolume":
			String[] volume = find(volumes, p[1], "volume");
			subVolumes(p[3]);
			volume[6] = p[2];
			volume[7] = list(p[3]);
			return null;
		case "RemoveVolume":
			delete(volumeDir(p[1]));
			volumes.remove(p[1]);
			return null;
		case "GetVolumeInfo":
			return row(find(volumes, p[1], "volume"), 7);
		case "GetVolumeList":
			return rows(volumes.values(), 7);
		case "GetVolumeOrderList":
			return subVolumes(find(volumes, p[1], "volume")[7]);
		case "CreateFolder":
			Path dir = path(p[1], p[2]);
			if (Files.exists(dir))
				throw new Fault(5, "The folder exists: " + p[2]);
			Files.createDirectories(dir);
			return null;
		case "RenameFolder":
			dir = dir(p[1], p[2]);
			Files.move(dir, dir.resolveSibling(p[3]));
			return null;
		case "RemoveFolder":
			Files.delete(dir(p[1], p[2]));
			return null;
		case "GetFolderInfo":
			return folderRow(p[1], dir(p[1], p[2]));
		case "GetFolderList":
			List<String> folders = new ArrayList<>();
			for (Path each : children(dir(p[1], p[2])))
			{
				if (Files.isDirectory(each))
					folders.add(folderRow(p[1], each));
			}
			return folders;
		case "PutFile":
			Path file = path(p[1], p[2]);
			if (Files.exists(file) && !p[3].equals("TRUE"))
				throw new Fault(5, "The file exists: " + p[2]);
			Files.createDirectories(file.getParent());
			Files.write(file, content);
			return null;
		case "GetFile":
			return Files.readAllBytes(file(p[1], p[2]));
		case "RenameFile":
			file = file(p[1], p[2]);
			return transfer(file, file.resolveSibling(p[3]), p[4], false);
		case "CopyFile":
			return transfer(file(p[1], p[2]), path(p[1], p[3]), p[4], true);
		case "RemoveFile":
			Files.delete(file(p[1], p[2]));
			return null;
		case "GetFileList":
			return fileRows(dir(p[1], p[2]));
		case "GetUniqueName":
			dir = dir(p[1], p[2]);
			for (int n = 1;; n++)
			{
				String name = p[3] + n + "." + p[4];
				if (!Files.exists(dir.resolve(name)))
					return name;
			}
		case "IsExists":
			return Files.exists(path(p[1], p[2])) ? "1" : "0";
		case "GetMediaPath":
			return file(p[1], p[2]).toAbsolutePath().toString();
		case "GetRetentionFile":
		case "GetShredFile":
			// no retention policy is kept: the stored file answers for itself
			return fileRow(file(p[1], p[2]));
		case "CreateMedia":
			absent(media, p[1], "medium");
			String mount = NULL.equals(p[5]) ? "" : p[5];
			if (!mount.isEmpty())
				volumeDir(mount);
			media.put(p[1], new String[] { p[1], p[2], String.valueOf(Long.parseLong(p[3])), p[4], mount, now(), "true", "false" });
			return null;
		case "ModifyMedia":
			String[] medium = find(media, p[1], "medium");
			medium[2] = String.valueOf(Long.parseLong(p[2]));
			medium[3] = p[3];
			return null;
		case "RemoveMedia":
			find(media, p[1], "medium");
			media.remove(p[1]);
			return null;
		case "GetMediaInfo":
			return mediaRow(find(media, p[1], "medium"));
		case "GetMediaList":
			volumeDir(p[1]);
			return mediaList(p[1]);
		case "GetUnmountMediaList":
			return mediaList("");
		case "SetMountToVolume":
			medium = find(media, p[1], "medium");
			volumeDir(p[2]);
			if (p[3].equals("TRUE"))
				medium[4] = p[2];
			else if (medium[4].equals(p[2]))
				medium[4] = "";
			return null;
		case "SetMediaStatus":
			medium = find(media, p[1], "medium");
			medium[6] = String.valueOf(p[2].equals("TRUE"));
			medium[7] = String.valueOf(p[3].equals("TRUE"));
			return null;
		case "GetTifPageCount":
			return String.valueOf(readTiff(file(p[1], p[2])).size());
		case "GetTifPage":
			List<BufferedImage> pages = readTiff(file(p[1], p[2]));
			return writeTiff(List.of(pages.get(page(pages, p[3], 0))));
		case "SetTifPage":
			file = file(p[1], p[2]);
			pages = readTiff(file);
			pages.set(page(pages, p[3], 0), image(content));
			Files.write(file, writeTiff(pages));
			return null;
		case "AddTifPage":
			file = path(p[1], p[2]);
			pages = Files.exists(file) ? readTiff(file) : new ArrayList<>();
			pages.add(image(content));
			Files.write(file, writeTiff(pages));
			return null;
		case "InsertTifPage":
			file = file(p[1], p[2]);
			pages = readTiff(file);
			pages.add(page(pages, p[3], 1), image(content));
			Files.write(file, writeTiff(pages));
			return null;
		case "RemoveTifPage":
			file = file(p[1], p[2]);
			pages = readTiff(file);
			pages.remove(page(pages, p[3], 0));
			if (pages.isEmpty())
				Files.delete(file);
			else
				Files.write(file, writeTiff(pages));
			return null;
		case "AddSchedule":
			absent(schedules, p[1] + "|" + p[2], "schedule");
			schedules.put(p[1] + "|" + p[2], trigger(p));
			return null;
		case "ModifySchedule":
			find(schedules, p[1] + "|" + p[2], "schedule");
			schedules.put(p[1] + "|" + p[2], trigger(p));
			return null;
		case "RemoveSchedule":
			find(schedules, p[1] + "|" + p[2], "schedule");
			schedules.remove(p[1] + "|" + p[2]);
			runningJobs.remove(p[1] + "|" + p[2]);
			return null;
		case "GetTriggerInfo":
			return find(schedules, p[1] + "|" + p[2], "schedule");
		case "GetTriggerList":
			return new ArrayList<>(schedules.values());
		case "OperScheduler":
			if (p[1].equals("STOP"))
			{
				schedulerRunning = false;
				runningJobs.clear();
				return null;
			}
			if (!p[1].equals("START"))
				throw new Fault(6, "Unknown operation: " + p[1]);
			if (p.length > 2)
			{
				find(schedules, p[2] + "|" + p[3], "schedule");
				runningJobs.add(p[2] + "|" + p[3]);
			}
			schedulerRunning = true;
			return null;
		case "IsShutdownScheduler":
			return String.valueOf(!schedulerRunning);
		case "IsRunningJob":
			find(schedules, p[1] + "|" + p[2], "schedule");
			return String.valueOf(runningJobs.contains(p[1] + "|" + p[2]));
		case "GetStorageServiceInfo":
			StringBuilder text = new StringBuilder(info.toString()).append('|').append(info.getJobClassSize());
			for (int i = 0; i < info.getJobClassSize(); i++)
			{
				text.append('|').append(info.getJobclass(i).getJobClassName()).append('|').append(info.getJobclass(i).getParameters());
			}
			return text.toString();
		case "ModifyStorageServiceInfo":
			DependantServiceInfo changed = new DependantServiceInfo(p[1], p[2], Integer.parseInt(p[3]), p[4],
					Long.parseLong(p[5]), Integer.parseInt(p[6]), Integer.parseInt(p[7]), p[8], StandInServer.pool(p[9], p[10]),
					p[11], info.getServerEncoding(),
					new DataSourceEntry(p[12], p[13], p[14], p[15], Boolean.parseBoolean(p[16]), p[17],
							Integer.parseInt(p[18]), Integer.parseInt(p[19]), Boolean.parseBoolean(p[20]), Integer.parseInt(p[21])),
					info.getAdminAddr(), info.getAdminPort(), p[22], info.getPutFileRetry(), p[23], p[24]);
			for (int i = 0; i < Integer.parseInt(p[25]); i++)
			{
				changed.setJobclass(new JobClassEntry(p[26 + 2 * i], p[27 + 2 * i]));
			}
			info = changed;
			return null;
		case "GetDependentJobClassList":
			List<String> jobs = new ArrayList<>();
			for (int i = 0; i < info.getJobClassSize(); i++)
			{
				jobs.add(info.getJobclass(i).getJobClassName() + "|" + info.getJobclass(i).getParameters());
			}
			return jobs;
		default:
			return docs.handle(s, command, p, content);
		}
	}
	
	/**
	 * The rows of the volumes that a sub-volume field names, each of which must exist.
	 */
	private List<String> subVolumes(String field)
	{
		List<String> rows = new ArrayList<>();
		for (String name : items(list(field), "\u001d"))
		{
			rows.add(row(find(volumes, name, "volume"), 7));
		}
		return rows;
	}
	
	static void delete(Path dir) throws Exception
	{
		try (Stream<Path> all = Files.walk(dir))
		{
			for (Path each : all.sorted(Comparator.reverseOrder()).collect(Collectors.toList()))
			{
				Files.delete(each);
			}
		}
	}
	
	static String[] items(String field, String separator)
	{
		return field.isEmpty() ? new String[0] : StringUtil.split(field, separator);
	}
	
	Path volumeDir(String volume)
	{
		find(volumes, volume, "volume");
		return volumesDir.resolve(volume);
	}
	
	Path path(String volume, String path)
	{
		return resolve(volumeDir(volume), path);
	}
	
	/**
	 * A path of the client's, with or without its leading slash, under the base folder.
	 */
	private static Path resolve(Path base, String path)
	{
		return base.resolve(path.replaceFirst("^[/\\\\]+", "")).normalize();
	}
	
	Path dir(String volume, String path)
	{
		Path dir = path(volume, path);
		if (!Files.isDirectory(dir))
			throw new Fault(4, "Unknown folder: " + path);
		return dir;
	}
	
	Path file(String volume, String path)
	{
		return file(volumeDir(volume), path);
	}
	
	static Path file(Path base, String path)
	{
		Path file = resolve(base, path);
		if (!Files.isRegularFile(file))
			throw new Fault(4, "Unknown file: " + path);
		return file;
	}
	
	/**
	 * The folder's path in its volume, "/" for the volume itself.
	 */
	String folderPath(String volume, Path dir)
	{
		return "/" + volumeDir(volume).relativize(dir).toString().replace(File.separatorChar, '/');
	}
	
	String folderId(String volume, Path dir)
	{
		return UUID.nameUUIDFromBytes((row[0] + "|" + volume + "|" + folderPath(volume, dir)).getBytes()).toString();
	}
	
	private String folderRow(String volume, Path dir) throws Exception
	{
		String name = dir.equals(volumeDir(volume)) ? "" : dir.getFileName().toString();
		return folderId(volume, dir) + "|" + name + "|" + folderPath(volume, dir) + "|"
				+ StandInServer.date(Files.readAttributes(dir, BasicFileAttributes.class).creationTime().toMillis());
	}
	
	private static List<Path> children(Path dir) throws Exception
	{
		try (Stream<Path> all = Files.list(dir))
		{
			return all.sorted().collect(Collectors.toList());
		}
	}
	
	static String fileRow(Path file) throws Exception
	{
		return file.getFileName() + "|" + Files.size(file) + "|" + StandInServer.date(Files.getLastModifiedTime(file).toMillis());
	}
	
	static List<String> fileRows(Path dir) throws Exception
	{
		List<String> rows = new ArrayList<>();
		for (Path each : children(dir))
		{
			if (Files.isRegularFile(each))
				rows.add(fileRow(each));
		}
		return rows;
	}
	
	private static Object transfer(Path from, Path to, String overwrite, boolean copy) throws Exception
	{
		if (Files.exists(to) && !overwrite.equals("TRUE"))
			throw new Fault(5, "The file exists: " + to.getFileName());
		Files.createDirectories(to.getParent());
		if (copy)
			Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
		else
			Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
		return null;
	}
	
	private List<String> mediaList(String volume)
	{
		List<String> rows = new ArrayList<>();
		for (String[] medium : media.values())
		{
			if (medium[4].equals(volume))
				rows.add(mediaRow(medium));
		}
		return rows;
	}
	
	/**
	 * The current size is the bytes stored in the volume that the medium is mounted on.
	 */
	private String mediaRow(String[] m)
	{
		long size = 0;
		if (!m[4].isEmpty())
		{
			try (Stream<Path> all = Files.walk(volumeDir(m[4])))
			{
				size = all.mapToLong(each -> each.toFile().isFile() ? each.toFile().length() : 0).sum();
			} catch (Exception e)
			{
				throw new Fault(6, e.toString());
			}
		}
		return String.join("|", m[0], m[1], m[2], m[3], String.valueOf(!m[4].isEmpty()), String.valueOf(size),
				String.valueOf(size), m[5], m[6], m[7]);
	}
	
	/**
	 * group|job|cron|threadCount|exeLimitTime|className|key|value|..., as TriggerEntry.fromString
	 * reads it.
	 */
	private static String trigger(String[] p)
	{
		StringBuilder trigger = new StringBuilder(String.join("|", p[1], p[2], p[3]))
				.append('|').append(Integer.parseInt(p[5])).append('|').append(Integer.parseInt(p[6])).append('|').append(p[4]);
		String[] keys = items(p[7], "\u0012");
		String[] values = items(p[8], "\u0012");
		for (int i = 0; i < keys.length; i++)
		{
			trigger.append('|').append(keys[i]).append('|').append(values[i]);
		}
		return trigger.toString();
	}
	
	/**
	 * A 1-based page number of the list, which may also be one past its end when extra is 1.
	 */
	private static int page(List<?> pages, String pageNo, int extra)
	{
		int page = Integer.parseInt(pageNo);
		if (page < 1 || page > pages.size() + extra)
			throw new Fault(4, "Unknown page: " + pageNo);
		return page - 1;
	}
	
	private static BufferedImage image(byte[] content) throws Exception
	{
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(content));
		if (image == null)
			throw new Fault(6, "The content is no image");
		return image;
	}
	
	private static List<BufferedImage> readTiff(Path file) throws Exception
	{
		List<BufferedImage> pages = new ArrayList<>();
		ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(file.toFile()))
		{
			reader.setInput(in);
			int count = reader.getNumImages(true);
			for (int i = 0; i < count; i++)
			{
				pages.add(reader.read(i));
			}
		} finally
		{
			reader.dispose();
		}
		return pages;
	}
	
	private static byte[] writeTiff(List<BufferedImage> pages) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes))
		{
			writer.setOutput(out);
			writer.prepareWriteSequence(null);
			for (BufferedImage page : pages)
			{
				writer.writeToSequence(new IIOImage(page, null, null), null);
			}
			writer.endWriteSequence();
		} finally
		{
			writer.dispose();
		}
		return bytes.toByteArray();
	}
}
