/*
 * Wraps the IX server's text command protocol. Each public method packs its arguments into a
 * String array in a fixed positional order, names a server command, and passes both to one of five
 * private helpers that reject null entries and then call the inherited ServiceClient send methods.
 * Plain commands go through executeCommand, where a non-null array means success; uploads go
 * through executeCommandPut and downloads through executeCommandGet. Replies are parsed by the
 * model classes' fromString methods. All methods share the inherited error code and message, so
 * after a null, false or -1 result the caller reads getErrorCode and getErrorMessage for the
 * reason. Lists inside one parameter are joined with U+0012, and absent values are sent as the
 * <<--XRAPI_NULL_STRING-->> marker.
 */
package com.renvifen.cs.client;

import com.renvifen.cs.client.model.AttrDefEntry;
import com.renvifen.cs.client.model.DependantServiceEntry;
import com.renvifen.cs.client.model.DependantServiceInfo;
import com.renvifen.cs.client.model.DocEntry;
import com.renvifen.cs.client.model.DocTypeEntry;
import com.renvifen.cs.client.model.FileEntry;
import com.renvifen.cs.client.model.FolderEntry;
import com.renvifen.cs.client.model.JobClassEntry;
import com.renvifen.cs.client.model.MediaEntry;
import com.renvifen.cs.client.model.PageEntry;
import com.renvifen.cs.client.model.RoleEntry;
import com.renvifen.cs.client.model.ServiceEntry;
import com.renvifen.cs.client.model.SessionEntry;
import com.renvifen.cs.client.model.SystemInfo;
import com.renvifen.cs.client.model.SystemServiceInfo;
import com.renvifen.cs.client.model.TriggerEntry;
import com.renvifen.cs.client.model.UserEntry;
import com.renvifen.cs.client.model.VolumeEntry;
import com.renvifen.net.SizedInputStream;
import com.renvifen.net.client.ServiceClient;
import com.renvifen.util.StringUtil;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Java RuxWorks Client 클래스
 */
public class IxClient extends ServiceClient
{
	/**
	 * RuxWorks IX 서비스에 접속을 시도하는 함수
	 * 
	 * ip, port  - IX 서버 ip, port
	 * timeout   - 접속 시도 제한 시간
	 * 
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public void connect(String ip, int port, int timeout) throws UnknownHostException, IOException
	{
		super.connect(ip, port, timeout);
	}
	
	/**
	 * RuxWorks IX 서비스에 접속을 시도하는 함수
	 * 
	 * ip, port  - IX 서버 ip, port
	 * 
	 * @throws UnknownHostException
	 * @throws IOException
	 */
	public void connect(String ip, int port) throws UnknownHostException, IOException
	{
		super.connect(ip, port);
	}
	
	/**
	 * RuxWorks IX에 접속한 세션을 닫는 함수
	 */
	public void disconnect()
	{
		super.disconnect();
	}
	
	/**
	 * 작업 수행 중 발생된 에러 코드를 반환하는 함수
	 * 
	 * @return
	 */
	@Override
	public int getErrorCode()
	{
		// Overridden only to delegate. executeCommand and the Put/Get helpers read this value
		// right after each send to decide whether the call succeeded.
		return super.getErrorCode();
	}
	
	/**
	 * 작업 수행 중 발생된 에러 메세지를 반환하는 함수
	 * 
	 * @return
	 */
	@Override
	public String getErrorMessage()
	{
		return super.getErrorMessage();
	}
	
	/**
	 * Reduces a local path to its last segment, treating backslash and slash alike.
	 * "C:\scan\p1.tif" becomes "p1.tif", a bare "p1.tif" comes back unchanged, and a path ending
	 * in a separator gives an empty string. Only the page upload methods that take a local path
	 * call it, to send the file's name separately from the path used as the content source.
	 */
	private String getFileName(String path)
	{
		path = path.replace('\\', '/');
		int idx = path.lastIndexOf('/');
		if (idx < 0)
			return path;
		else
			return path.substring(idx + 1);
	}
	
	/**
	 * Runs one plain command and returns the reply without its first element, or null when the
	 * call fails. A reply of {"h","a","b"} yields {"a","b"}. A one-element reply yields an empty
	 * but non-null array, which every caller still counts as success.
	 */
	private String[] executeCommand(String command, String[] params) throws IOException
	{
		String[] result = null;
	
		try
		{
			// Every entry is checked before anything is sent. A single null entry raises an
			// Exception that the catch below turns into code -2, so sendCommandExe is never
			// reached for that call. A null array is allowed and becomes an empty one.
			if (params != null)
			{
				for (int i = 0; i < params.length; i++)
				{
					if (params[i] == null)
						throw new Exception("Invalid command parameter found - null");
				}
			}
			else
			{
				params = new String[0];
			}
			
			result = sendCommandExe(command, params);
			
			// Success is judged only by the error code left after sendCommandExe returns, not by
			// the content of result. A nonzero code gives null, with the code and message left as
			// they stand.
			if (getErrorCode() == 0)
			{
				// 첫 번째 항목을 제외한 나머지를 결과로 반환
				Vector<String> vresult = new Vector<String>();
				// Starting at index 1 drops the leading reply element, so results[0] in every
				// caller is the second element of the raw reply.
				for (int i = 1; i < result.length; i++)
				{
					vresult.add(result[i]);
				}
	
				return vresult.toArray(new String[0]);
			}
			return null;
		} catch (IOException e)
		{
			// I/O failures are recorded as -3 and still rethrown, so callers get both the
			// exception and the error state. Every other exception, including the null-parameter
			// check, is recorded as -2 and ends in a null result instead of a throw.
			this.errorMessage = e.toString();
			this.errorCode = -3;
			throw e;
		} catch (Exception e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -2;
			return null;
		}
	}
	
	/**
	 * Uploads the local file at contentPath together with the command. Unlike executeCommand it
	 * returns only true or false, with no reply array, and uses the same null check and -2/-3
	 * error mapping.
	 */
	private boolean executeCommandPut(String command, String[] params, String contentPath) throws IOException
	{
		try
		{
			if (params != null)
			{
				for (int i = 0; i < params.length; i++)
				{
					if (params[i] == null)
						throw new Exception("Invalid command parameter found - null");
				}
			}
			else
			{
				params = new String[0];
			}
			
			sendCommandPut(command, params, contentPath);
				
			if (getErrorCode() == 0)
			{				
				return true;
			}
			return false;
		} catch (IOException e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -3;
			throw e;
		} catch (Exception e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -2;
			return false;
		}
	}
	
	/**
	 * Same as the path form but streams the content from sis. Only the params entries are
	 * null-checked here; sis itself is handed to sendCommandPut as given.
	 */
	private boolean executeCommandPut(String command, String[] params, SizedInputStream sis) throws IOException
	{
		try
		{
			if (params != null)
			{
				for (int i = 0; i < params.length; i++)
				{
					if (params[i] == null)
						throw new Exception("Invalid command parameter found - null");
				}
			}
			else
			{
				params = new String[0];
			}
			
			sendCommandPut(command, params, sis);
				
			if (getErrorCode() == 0)
			{				
				return true;
			}
			return false;
		} catch (IOException e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -3;
			throw e;
		} catch (Exception e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -2;
			return false;
		}
	}
	
	/**
	 * Writes the downloaded content to the local contentPath. True means the error code was 0
	 * after sendCommandGet returned.
	 */
	private boolean executeCommandGet(String command, String[] params, String contentPath) throws IOException
	{
		try
		{
			if (params != null)
			{
				for (int i = 0; i < params.length; i++)
				{
					if (params[i] == null)
						throw new Exception("Invalid command parameter found - null");
				}
			}
			else
			{
				params = new String[0];
			}
			
			sendCommandGet(command, params, contentPath);
			
			if (getErrorCode() == 0)
			{				
				return true;
			}
			return false;
		} catch (IOException e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -3;
			throw e;
		} catch (Exception e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -2;
			return false;
		}
	}
	
	/**
	 * Returns the stream from sendCommandGet directly, without reading getErrorCode afterwards.
	 * The caller judges the outcome by checking the error code after the call. Null also comes
	 * back when a non-I/O exception is caught here, with code -2.
	 */
	private SizedInputStream executeCommandGet(String command, String[] params) throws IOException
	{
	
		try
		{
			if (params != null)
			{
				for (int i = 0; i < params.length; i++)
				{
					if (params[i] == null)
						throw new Exception("Invalid command parameter found - null");
				}
			}
			else
			{
				params = new String[0];
			}
			
			return sendCommandGet(command, params);
		} catch (IOException e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -3;
			throw e;
		} catch (Exception e)
		{
			this.errorMessage = e.toString();
			this.errorCode = -2;
			return null;
		}
	}
	
	/**
	 * RuxWorks IX에 사용자 ID와 비밀번호를 인증하는 함수
	 * 
	 * userId - 사용자 ID
	 * password - 비밀번호
	 * 
	 * @return
	 * @throws IOException
	 */
	public boolean login(String userId, String password) throws IOException
	{
		// Any non-null reply counts as a successful login, even an empty one. On false the reason
		// is in getErrorCode and getErrorMessage. A null userId or password fails locally with -2
		// and nothing is sent.
		String[] params = { userId, password };
		
		if (this.executeCommand("Login", params) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * RuxWorks IX로부터 인증된 사용자 세션을 종료하는 함수
	 * 
	 * userId - 사용자 ID
	 * 
	 * @return
	 * @throws IOException
	 */
	public boolean logout(String userId) throws IOException
	{
		// A successful logout changes no state in this class. The connection itself is closed only
		// by disconnect.
		String[] params = { userId };
		
		if (this.executeCommand("Logout", params) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * RuxWorks IX에 사용자를 삭제하는 함수
	 * 
	 * userId - 사용자 ID
	 * 
	 * @return
	 * @throws IOException
	 */
	public boolean removeUser(String userId) throws IOException
	{
		String[] params = { userId };
		
		if (this.executeCommand("RemoveUser", params) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * RuxWorks IX에 사용자를 추가하는 함수
	 * 
	 * userId - 추가하고자 하는 사용자 ID
	 * password - 추가하고자 하는 사용자 비밀번호
	 * userName - 추가하고자 하는 사용자 이름
	 * roles[] - 추가하고자 하는 사용자의 권한 또는 그룹
	 * 
	 * @return
	 * @throws IOException
	 */
	public boolean addUser(String userId, String password, String userName, String[] roles) throws IOException
	{
		// The roles travel as one parameter joined with U+0012, so {"admin","viewer"} becomes
		// admin, the separator, then viewer. The server therefore always receives four parameters,
		// however many roles there are.
		String[] params = { userId, password, userName, StringUtil.merge(roles, "\u0012") };
		
		if (this.executeCommand("AddUser", params) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * RuxWorks IX에 권한 또는 그룹을 추가하는 함수
	 * 
	 * roleId - 추가하고자 하는 권한 또는 그룹 ID
	 * roleName - 추가하고자 하는 권한 또는 그룹 이름
	 * desc - 추가하고자 하는 권한 또는 그룹의 설명
	 * permissions[] - 추가하고자 하는 권한 또는 그룹의 IX 권한
	 * 
	 * @return
	 * @throws IOException
	 */
	public boolean addRole(String roleId, String roleName, String desc, String[] permissions) throws IOException
	{
		// Permissions are joined the same way as roles in addUser. desc is sent as given, so a
		// null desc fails locally with -2, whereas modifyRole swaps null or empty values for the
		// marker.
		String[] params = { roleId, roleName, desc, StringUtil.merge(permissions, "\u0012") };
		
		if (this.executeCommand("AddRole", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean killClient(String sessionId) throws IOException
	{
		String[] params = { sessionId };
		
		if (this.executeCommand("KillClient", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean executeServiceCommand(String serviceName, String command) throws IOException
	{
		// The command text is passed through as one opaque parameter; no parsing or escaping
		// happens on the client.
		String[] params = { serviceName, command };
		
		if (this.executeCommand("ExecuteServiceCommand", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean executeSystemCommand(String command) throws IOException
	{
		String[] params = { command };
		
		if (this.executeCommand("ExecuteSystemCommand", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean addDocAttr(String serviceName, String docTypeId, String attrId, String attrName, long attrSize, boolean mandatory) throws IOException
	{
		// The attribute definition is serialised by AttrDefEntry.toString into a single parameter.
		// This is the same form createDocType sends for each of its entries.
		AttrDefEntry ade = new AttrDefEntry(attrId, attrName, attrSize, mandatory);
		String[] params = { serviceName, docTypeId, ade.toString() };
		
		if (this.executeCommand("AddDocAttr", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean createFolder(String serviceName, String volumeName, String folderPath) throws IOException
	{
		String[] params = { serviceName, volumeName, folderPath };
		
		if (this.executeCommand("CreateFolder", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean createDocType(String serviceName, String docTypeId, String docTypeName, AttrDefEntry[] ades) throws IOException
	{
		// With one or more definitions, each AttrDefEntry's toString output is joined with U+0012,
		// so two entries e1 and e2 become e1, the separator, then e2. A null or empty array sends
		// the marker instead, which keeps the parameter count at four.
		if (ades != null && ades.length > 0)
		{
			String[] strAdes = new String[ades.length];
			
			for (int i = 0; i < ades.length; i++)
			{
				strAdes[i] = ades[i].toString();
			}
			
			String[] params = { serviceName, docTypeId, docTypeName, StringUtil.merge(strAdes, "\u0012") };

			if (this.executeCommand("CreateDocType", params) != null)
				return true;
			else
				return false;
		}
		else
		{
			String[] params = { serviceName, docTypeId, docTypeName, "<<--XRAPI_NULL_STRING-->>" };

			if (this.executeCommand("CreateDocType", params) != null)
				return true;
			else
				return false;
		}
		
	}
	
	public String createDoc(String serviceName, String volumeName, String folderPath, String docName, String docTypeId) throws IOException
	{
		String[] params = { serviceName, volumeName, folderPath, docName, docTypeId };
		String[] results = null;
		// Returns the first reply value after the one executeCommand drops. Null signals failure,
		// with the details in getErrorCode.
		if ((results = this.executeCommand("CreateDoc", params)) != null)
			return results[0];
		else
			return null;
	}
	
	public VolumeEntry[] getVolumeList(String serviceName) throws IOException
	{
		Vector<VolumeEntry> vresult = new Vector<VolumeEntry>();
		String[] results = null;
		
		// Every reply value is parsed with VolumeEntry.fromString. A successful reply with no
		// values gives an empty array, whereas null means the command failed, so callers can tell
		// an empty list from an error. The other list methods below follow the same pattern.
		if ((results = this.executeCommand("GetVolumeList", new String[] { serviceName })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(VolumeEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new VolumeEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Reuses VolumeEntry parsing, so each value in this reply must have the same layout as the
	 * values returned by GetVolumeList.
	 */
	public VolumeEntry[] getVolumeOrderList(String serviceName, String volumeName) throws IOException
	{
		Vector<VolumeEntry> vresult = new Vector<VolumeEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetVolumeOrderList", new String[] { serviceName, volumeName })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(VolumeEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new VolumeEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public FileEntry[] getFileList(String serviceName, String volumeName, String folderPath) throws IOException
	{
		Vector<FileEntry> vresult = new Vector<FileEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetFileList", new String[] { serviceName, volumeName, folderPath })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(FileEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new FileEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public FolderEntry[] getFolderList(String serviceName, String volumeName, String folderPath) throws IOException
	{
		Vector<FolderEntry> vresult = new Vector<FolderEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetFolderList", new String[] { serviceName, volumeName, folderPath })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(FolderEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new FolderEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public DocEntry[] getDocList(String serviceName, String volumeName, String folderPath) throws IOException
	{
		Vector<DocEntry> vresult = new Vector<DocEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetDocList", new String[] { serviceName, volumeName, folderPath })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(DocEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new DocEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public DocEntry[] getDocListByQuery(String serviceName, String whereQuery) throws IOException
	{
		Vector<DocEntry> vresult = new Vector<DocEntry>();
		String[] results = null;
		
		// whereQuery is sent verbatim as one parameter and is not inspected or escaped here.
		if ((results = this.executeCommand("GetDocListByQuery", new String[] { serviceName,	whereQuery })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(DocEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new DocEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public PageEntry[] getPageList(String serviceName, String docId) throws IOException
	{
		Vector<PageEntry> vresult = new Vector<PageEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetPageList", new String[] { serviceName, docId })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(PageEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new PageEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public UserEntry[] getUserList() throws IOException
	{
		Vector<UserEntry> vresult = new Vector<UserEntry>();
		String[] results = null;
		
		// Passing null behaves the same as an empty parameter array, since executeCommand replaces
		// null with one.
		if ((results = this.executeCommand("GetUserList", null)) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(UserEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new UserEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public ServiceEntry[] getServiceList() throws IOException
	{
		Vector<ServiceEntry> vresult = new Vector<ServiceEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetServiceList", null)) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(ServiceEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new ServiceEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public SessionEntry[] getClientList() throws IOException
	{
		Vector<SessionEntry> vresult = new Vector<SessionEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetClientList", null)) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(SessionEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new SessionEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public boolean createVolume(String serviceName, String volumeName, String volumeType, String storeMode, String writePolicy) throws IOException
	{
		// Always sends seven parameters: the copy flag as the lowercase text "false" and the
		// sub-volume list as an empty string. The seven-argument overload sends the marker for an
		// empty list instead.
		String[] params = { serviceName, volumeName, volumeType, storeMode, writePolicy, "false", "" };
		
		if (this.executeCommand("CreateVolume", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean createVolume(String serviceName, String volumeName, String volumeType, String storeMode, String  writePolicy, boolean copyFlag, String[] subVolumes) throws IOException
	{
		String strSubVolumes = "<<--XRAPI_NULL_STRING-->>";
		
		// A null or empty list sends the marker; otherwise the names are joined with U+0012.
		// copyFlag goes out as lowercase "true" or "false", unlike the uppercase "TRUE"/"FALSE"
		// used by putFile and the media methods.
		if (subVolumes == null || subVolumes.length == 0)
		{
			strSubVolumes = "<<--XRAPI_NULL_STRING-->>";
		}
		else
		{
			strSubVolumes = StringUtil.merge(subVolumes, "\u0012");
		}
		
		String[] params = { serviceName, volumeName, volumeType, storeMode, writePolicy, String.valueOf(copyFlag), strSubVolumes };
		if (this.executeCommand("CreateVolume", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean modifyVolume(String serviceName, String volumeName, boolean copyFlag, String[] subVolumes) throws IOException
	{
		String strSubVolumes = "<<--XRAPI_NULL_STRING-->>";
		
		// Uses the same sub-volume encoding as createVolume. Volume type, store mode and write
		// policy are not among this command's four parameters.
		if (subVolumes == null || subVolumes.length == 0)
		{
			strSubVolumes = "<<--XRAPI_NULL_STRING-->>";
		}
		else
		{
			strSubVolumes = StringUtil.merge(subVolumes, "\u0012");
		}
		
		String[] params = { serviceName, volumeName, String.valueOf(copyFlag), strSubVolumes };
		if (this.executeCommand("ModifyVolume", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean removeVolume(String serviceName, String volumeName) throws IOException
	{
		String[] params = { serviceName, volumeName };
		
		if (this.executeCommand("RemoveVolume", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean addService(String serviceName, String hostIp, int svcPort, int adminPort, String serviceType, int maxActive, int minIdle, long timeout) throws IOException
	{
		// Numeric settings become decimal text through Integer.toString and Long.toString. The
		// eight values are positional, so their order in this array must not change.
		String[] params = { serviceName, hostIp, Integer.toString(svcPort), Integer.toString(adminPort), serviceType, Integer.toString(maxActive), Integer.toString(minIdle), Long.toString(timeout)};
		
		if (this.executeCommand("AddService", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean removeService(String serviceName) throws IOException
	{
		String[] params = { serviceName };
		
		if (this.executeCommand("RemoveService", params) != null)
			return true;
		else
			return false;
	}
	
	public UserEntry getUserInfo(String userId) throws IOException
	{
		String[] results = null;
		// Only the first reply value is parsed; any further values in the reply are ignored.
		if ((results = this.executeCommand("GetUserInfo", new String[] { userId })) != null)
			return UserEntry.fromString(results[0]);
		else
			return null;
	}
	
	public RoleEntry getRoleInfo(String roleId) throws IOException
	{
		String[] results = null;
		if ((results = this.executeCommand("GetRoleInfo", new String[] { roleId })) != null)
			return RoleEntry.fromString(results[0]);
		else
			return null;
	}
	
	public SystemInfo getSystemInfo() throws IOException
	{
		String[] results = null;
		// The explicit empty array here behaves exactly like the null passed by the list methods.
		if ((results = this.executeCommand("GetSystemInfo", new String[0])) != null)
			return SystemInfo.fromString(results[0]);
		else
			return null;
	}
	
	public VolumeEntry getVolumeInfo(String serviceName, String volumeName) throws IOException
	{
		String[] results = null;
		if ((results = this.executeCommand("GetVolumeInfo", new String[] { serviceName, volumeName })) != null)
			return VolumeEntry.fromString(results[0]);
		else
			return null;
	}
	
	public boolean removeFolder(String serviceName, String volumeName, String folderPath) throws IOException
	{
		String[] params = { serviceName, volumeName, folderPath };
		
		if (this.executeCommand("RemoveFolder", params) != null)
			return true;
		else
			return false;
	}
	
	public RoleEntry[] getRoleList() throws IOException
	{
		Vector<RoleEntry> vresult = new Vector<RoleEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetRoleList", null)) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(RoleEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new RoleEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public AttrDefEntry[] getAttrList(String serviceName, String docTypeId) throws IOException
	{
		Vector<AttrDefEntry> vresult = new Vector<AttrDefEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetAttrList", new String[] { serviceName, docTypeId })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(AttrDefEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new AttrDefEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public DocTypeEntry[] getDocTypeList(String serviceName) throws IOException
	{
		Vector<DocTypeEntry> vresult = new Vector<DocTypeEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetDocTypeList", new String[] { serviceName })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(DocTypeEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new DocTypeEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public boolean renameFolder(String serviceName, String volumeName, String folderPath, String newFolderName) throws IOException
	{
		String[] params = { serviceName, volumeName, folderPath, newFolderName };
		
		if (this.executeCommand("RenameFolder", params) != null)
			return true;
		else
			return false;
	}
	
	public FolderEntry getFolderInfo(String serviceName, String volumeName, String folderPath) throws IOException
	{
		String[] results = null;
		
		if ((results = this.executeCommand("GetFolderInfo", new String[] { serviceName, volumeName, folderPath })) != null)
			return FolderEntry.fromString(results[0]);
		else
			return null;
	}
	
	/**
	 * localFile을 savePath로 업로드하는 함수
	 * 
	 * @param localFile 업로드할 원본 파일 경로
	 * @param serviceName IX 서비스명
	 * @param volumeName 볼륨명
	 * @param savePath 업로드할 경로명 ( ex) /aa/bb/c.tif )
	 * @param overwrite 동일 파일명이 있을 시 덮어 쓸 것인지 설정
	 * @return
	 * @throws IOException
	 */
	public boolean putFile(String localFile, String serviceName, String volumeName, String savePath, boolean overwrite) throws IOException
	{
		// The overwrite flag travels as uppercase "TRUE" or "FALSE" in the fourth parameter. The
		// local file path is not sent as a parameter; it is handed to executeCommandPut as the
		// content source.
		String strOverWrite = overwrite ? "TRUE" : "FALSE";
		String[] params = { serviceName, volumeName, savePath, strOverWrite};
		
		return this.executeCommandPut("PutFile", params, localFile);
	}
	
	/**
	 * 스트림을 savePath로 업로드하는 함수
	 * 
	 * @param sis 업로드할 원본 파일 스트림
	 * @param serviceName IX 서비스명
	 * @param volumeName 볼륨명
	 * @param savePath 업로드할 경로명 ( ex) /aa/bb/c.tif )
	 * @param overwrite 동일 파일명이 있을 시 덮어 쓸 것인지 설정
	 * @return
	 * @throws IOException
	 */
	public boolean putFile(SizedInputStream sis, String serviceName, String volumeName, String savePath, boolean overwrite) throws IOException
	{
		String strOverWrite = overwrite ? "TRUE" : "FALSE";
		String[] params = { serviceName, volumeName, savePath, strOverWrite};
		
		return this.executeCommandPut("PutFile", params, sis);
	}
	
	/**
	 * 파일을 원격지에서 다운로드하는 함수
	 * 
	 * @param serviceName IX 서비스명
	 * @param volumeName 볼륨명
	 * @param filePath 다운로드 할 파일 경로명(원격지)
	 * @return 다운로드 파일 스트림
	 * @throws IOException
	 */
	public SizedInputStream getFile(String serviceName, String volumeName, String filePath) throws IOException
	{
		String[] params = { serviceName, volumeName, filePath};
		
		// The stream comes straight from executeCommandGet(command, params), which does not read
		// the error code after the send. Check getErrorCode before reading the stream. Null also
		// signals a local failure with -2.
		return this.executeCommandGet("GetFile", params);
	}
	
	public boolean getFile(String serviceName, String volumeName, String filePath, String savePath) throws IOException
	{
		// savePath is both sent as the fourth parameter and used as the local destination for the
		// downloaded content.
		String[] params = { serviceName, volumeName, filePath, savePath};
		
		return this.executeCommandGet("GetFile", params, savePath);
	}
	
	public boolean removeFile(String serviceName, String volumeName, String filePath) throws IOException
	{
		String[] params = { serviceName, volumeName, filePath };
		
		if (this.executeCommand("RemoveFile", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean renameFile(String serviceName, String volumeName, String filePath, String newFileName, boolean overwrite) throws IOException
	{
		// Uses the same uppercase TRUE/FALSE overwrite encoding as putFile.
		String strOverWrite = overwrite ? "TRUE" : "FALSE";
		String[] params = { serviceName, volumeName, filePath, newFileName, strOverWrite };
		
		if (this.executeCommand("RenameFile", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean copyFile(String serviceName, String volumeName, String srcPath, String destPath, boolean overwrite) throws IOException
	{
		String strOverWrite = overwrite ? "TRUE" : "FALSE";
		String[] params = { serviceName, volumeName, srcPath, destPath, strOverWrite };
		
		if (this.executeCommand("CopyFile", params) != null)
			return true;
		else
			return false;
	}
	
	public String getUniqueFileName(String serviceName, String volumeName, String folderPath) throws IOException
	{
		// Sends the prefix "img_" and the extension "tif". The five-argument overload applies the
		// same values when its prefix or ext is null.
		String[] params = { serviceName, volumeName, folderPath, "img_", "tif" };
		String[] results = null;
		
		if ((results = this.executeCommand("GetUniqueName", params)) != null)
			return results[0];
		else
			return null;
	}
	
	public String getUniqueFileName(String serviceName, String volumeName, String folderPath, String prefix, String ext) throws IOException
	{
		// Only null triggers the defaults. An empty prefix or extension is sent as an empty
		// string.
		if (prefix == null)
			prefix = "img_";
		if (ext == null)
			ext = "tif";
		
		String[] params = { serviceName, volumeName, folderPath, prefix, ext };
		String[] results = null;
		
		if ((results = this.executeCommand("GetUniqueName", params)) != null)
			return results[0];
		else
			return null;
	}
	
	public boolean isExists(String serviceName, String volumeName, String path) throws IOException
	{
		String[] params = { serviceName, volumeName, path };
		String[] results = null;
		
		if ((results = this.executeCommand("IsExists", params)) != null)
		{
			// Only a first reply value that parses to 1 gives true, so "0" or "2" both give false.
			// A non-numeric value makes Integer.parseInt throw NumberFormatException to the
			// caller. A false return can also mean the command failed, which getErrorCode tells
			// apart.
			if (Integer.parseInt(results[0]) == 1)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	public String copyDoc(String serviceName, String docId, String volumeName, String folderPath, String targetDocName) throws IOException
	{
		// A null or empty target name is replaced by the marker. On the wire volumeName comes
		// before docId, the reverse of this method's argument order, so keep the array order when
		// editing.
		if (targetDocName == null || targetDocName.length() <= 0)
			targetDocName = "<<--XRAPI_NULL_STRING-->>";
		String[] params = { serviceName, volumeName, docId, folderPath, targetDocName };
		String[] results = null;
		
		if ((results = this.executeCommand("CopyDoc", params)) != null)
			return results[0];
		else
			return null;
	}
	
	public boolean removeDoc(String serviceName, String docId) throws IOException
	{
		String[] params = { serviceName, docId };
		
		if (this.executeCommand("RemoveDoc", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean removeDocType(String serviceName, String docTypeId) throws IOException
	{
		String[] params = { serviceName, docTypeId };
		
		if (this.executeCommand("RemoveDocType", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean renameDoc(String serviceName, String docId, String newDocName) throws IOException
	{
		String[] params = { serviceName, docId, newDocName };
		
		if (this.executeCommand("RenameDoc", params) != null)
			return true;
		else
			return false;
	}
	
	public DocEntry getDocInfo(String serviceName, String docId) throws IOException
	{
		String[] results = null;
		
		if ((results = this.executeCommand("GetDocInfo", new String[] { serviceName, docId })) != null)
			return DocEntry.fromString(results[0]);
		else
			return null;
	}
	
	public DocTypeEntry getDocTypeInfo(String serviceName, String docTypeId) throws IOException
	{
		String[] results = null;
		
		if ((results = this.executeCommand("GetDocTypeInfo", new String[] { serviceName, docTypeId })) != null)
			return DocTypeEntry.fromString(results[0]);
		else
			return null;
	}
	
	public boolean removeRole(String roleId) throws IOException
	{
		if (this.executeCommand("RemoveRole", new String[] { roleId }) != null)
			return true;
		else
			return false;
	}
	
	public boolean moveDoc(String serviceName, String docId, String volumeName, String folderPath) throws IOException
	{
		// Only the destination volume and folder are sent with docId; no source location is part
		// of this command.
		String[] params = { serviceName, docId, volumeName, folderPath };
		
		if (this.executeCommand("MoveDoc", params) != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Each reply value is one row, split on U+001D into a String[] of column values. The raw
	 * Vector holds these arrays in reply order. A successful reply with no rows gives an empty
	 * Vector rather than null.
	 */
	public Vector runSQL(String serviceName, String query)  throws IOException
	{
		String[] results = null;
		
		if ((results = this.executeCommand("RunSQL", new String[] { serviceName, query })) != null)
		{
			Vector vresults = new Vector();
			for (int i = 0; i < results.length; i++)
			{
				vresults.add(StringUtil.split(results[i], "\u001d"));
			}
			
			return vresults;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * pageFilePath의 문서를 맨 마지막 페이지 번호로 업로드하는 함수
	 * 
	 * @param serviceName IX 서비스명
	 * @param docId 페이지를 추가할 문서 ID
	 * @param pageTitle 추가할 페이지명
	 * @param pageFilePath 페이지 파일명(로컬 저장소)
	 * @return
	 * @throws IOException
	 */
	public boolean appendPage(String serviceName, String docId, String pageTitle, String pageFilePath) throws IOException
	{
		// Only the file's name is sent as a parameter; the local path is the upload source.
		String[] params = { serviceName, docId, pageTitle, getFileName(pageFilePath) };
		
		return this.executeCommandPut("AppendPage", params, pageFilePath);
	}
	
	/**
	 * 스트림을 맨 마지막 페이지 번호로 업로드하는 함수
	 * 
	 * @param sis 추가할 파일 스트림
	 * @param serviceName IX 서비스명
	 * @param docId 페이지를 추가할 문서 ID
	 * @param pageTitle 추가할 페이지명
	 * @param pageFileName 추가할 파일명
	 * @return
	 * @throws IOException
	 */
	public boolean appendPage(SizedInputStream sis, String serviceName, String docId, String pageTitle, String pageFileName) throws IOException
	{
		// The stream form takes the file name directly, since a stream has no path for getFileName
		// to shorten.
		String[] params = { serviceName, docId, pageTitle, pageFileName };
		
		return this.executeCommandPut("AppendPage", params, sis);
	}
	
	/**
	 * 문서에 페이지를 삽입하는 함수
	 * 
	 * @param serviceName IX 서비스명
	 * @param docId 페이지를 추가할 문서 ID
	 * @param pageTitle 추가할 페이지명
	 * @param pageNo 페이지를 추가할 페이지 번호
	 * @param pageFilePath 추가할 파일경로(로컬 저장소)
	 * @return
	 * @throws IOException
	 */
	public boolean insertPage(String serviceName, String docId, String pageTitle, int pageNo, String pageFilePath) throws IOException
	{
		// The page number goes after the file name, unlike in replacePage, where it comes before.
		// The server reads parameters by position, so this order must be kept.
		String[] params = { serviceName, docId, pageTitle, getFileName(pageFilePath), Integer.toString(pageNo) };
		
		return this.executeCommandPut("InsertPage", params, pageFilePath);
	}
	
	/**
	 * 문서에 페이지를 삽입하는 함수
	 * 
	 * @param sis 추가할 파일 스트림
	 * @param serviceName IX 서비스명
	 * @param docId 페이지를 추가할 문서 ID
	 * @param pageTitle 추가할 페이지명
	 * @param pageFileName 추가할 파일명
	 * @param pageNo 페이지를 추가할 페이지 번호
	 * @return
	 * @throws IOException
	 */
	public boolean insertPage(SizedInputStream sis, String serviceName, String docId, String pageTitle, String pageFileName, int pageNo) throws IOException
	{
		String[] params = { serviceName, docId, pageTitle, pageFileName, Integer.toString(pageNo) };
		
		return this.executeCommandPut("InsertPage", params, sis);
	}
	
	public boolean copyPage(String serviceName, String srcDocId, int srcPageNo, String destDocId, int destPageNo) throws IOException
	{
		// Both page numbers are sent as decimal text, with the source pair before the destination
		// pair.
		String[] params = { serviceName, srcDocId, Integer.toString(srcPageNo), destDocId, Integer.toString(destPageNo) };
		
		if (this.executeCommand("CopyPage", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean removePage(String serviceName, String docId, int pageNo) throws IOException
	{
		String[] params = { serviceName, docId, Integer.toString(pageNo) };
		
		if (this.executeCommand("RemovePage", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean replacePage(String serviceName, String docId, int pageNo, String pageTitle, String pageFilePath) throws IOException
	{
		// The title comes last here, after the file name, whereas appendPage and insertPage send
		// the title third.
		String[] params = { serviceName, docId, Integer.toString(pageNo), getFileName(pageFilePath), pageTitle };
		
		return this.executeCommandPut("ReplacePage", params, pageFilePath);
	}
	
	public boolean replacePage(SizedInputStream sis, String serviceName, String docId, int pageNo, String pageTitle, String pageFileName) throws IOException
	{
		String[] params = { serviceName, docId, Integer.toString(pageNo), pageFileName, pageTitle };
		
		return this.executeCommandPut("ReplacePage", params, sis);
	}
	
	/**
	 * 문서의 페이지 파일을 다운로드하는 함수
	 * 
	 * @param serviceName
	 * @param docId 다운로드할 문서 ID
	 * @param pageNo 다운로드할 페이지 번호
	 * @throws IOException 
	 */
	public boolean getPageFile(String serviceName, String docId, int pageNo, String savePath) throws IOException
	{
		// savePath is only the local destination. Unlike the four-argument getFile, it is not sent
		// as a parameter.
		String[] params = { serviceName, docId, Integer.toString(pageNo) };
		
		return this.executeCommandGet("GetPageFile", params, savePath);
	}
	
	/**
	 * 문서의 페이지 파일을 다운로드 하는 함수
	 * 
	 * @param serviceName
	 * @param docId 다운로드할 문서 ID
	 * @param pageNo 다운로드할 페이지 번호
	 * @return
	 * @throws IOException
	 */
	public SizedInputStream getPageFile(String serviceName, String docId, int pageNo) throws IOException
	{
		String[] params = { serviceName, docId, Integer.toString(pageNo) };
		
		return this.executeCommandGet("GetPageFile", params);
	}

	/**
	 * 문서의 페이지 파일 경로를 반환하는 함수
	 * 
	 * @param serviceName
	 * @param docId 파일 경로를 가져올 문서 ID
	 * @param pageNo 파일 경로를 가져올 페이지 번호
	 * @return
	 * @throws IOException
	 */
	public String getPageFilePath(String serviceName, String docId, int pageNo) throws IOException
	{
		// Returns the path text exactly as the first reply value holds it; null means failure.
		String[] params = { serviceName, docId, Integer.toString(pageNo) };
		String[] results = null;
		
		if ((results = this.executeCommand("GetPageFilePath", params)) != null)
			return results[0];
		else
			return null;
	}
	
	public boolean setDocAttrValue(String serviceName, String docId, String attrId, String attrValue) throws IOException
	{
		// Only null becomes the marker; an empty string is sent as is, so the two stay distinct on
		// the wire. getDocAttrValue maps the marker back to null.
		if (attrValue == null)
			attrValue = "<<--XRAPI_NULL_STRING-->>";
		String[] params = { serviceName, docId, attrId, attrValue };
		
		if (this.executeCommand("SetDocAttrValue", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean setDocAttrValues(String serviceName, String docId, Properties props) throws IOException
	{
		// Names and values are filled in one pass over the key set, so index i of both arrays
		// always belongs to the same property, even though Hashtable order is not fixed. For {a=1,
		// b=2} the two parameters become the names a and b and the values 1 and 2, each joined
		// with U+0012 in matching order.
		String[] names = new String[props.size()];
		String[] values = new String[props.size()];
		String key, value;
		
		Iterator iterator = props.keySet().iterator();
		int i = 0;
		
		while (iterator.hasNext())
		{
			// Keys and values must be Strings; any other type makes these casts throw
			// ClassCastException.
			key = (String) iterator.next();
			value = (String) props.get(key);
			
			if (value == null)
				value = "<<--XRAPI_NULL_STRING-->>";
			names[i] = key;
			values[i++] = value;
		}
		String[] params = { serviceName, docId, StringUtil.merge(names, "\u0012"), StringUtil.merge(values, "\u0012") };
		
		if (this.executeCommand("SetDocAttrValues", params) != null)
			return true;
		else
			return false;
	}
	
	public Properties getDocAttrValues(String serviceName, String docId, String[] attrIds) throws IOException
	{
		// The requested attribute IDs are joined with U+0012 into a single parameter.
		String[] params = { serviceName, docId, StringUtil.merge(attrIds, "\u0012") };
		String[] results = null;
		
		if ((results = this.executeCommand("GetDocAttrValues", params)) != null)
		{
			Properties props = new Properties();
			String[] pairs, nvPair;
			String   name, value;
			
			// The whole answer arrives in the first reply value. Pairs are separated by U+0012,
			// and each pair splits on U+001D into name and value. A pair title/Report followed by
			// a pair memo/marker gives title=Report and no memo entry. Each pair needs both parts,
			// since nvPair[1] is read directly.
			if ((pairs = StringUtil.split(results[0], "\u0012")) != null)
			{
				for (int i = 0; i < pairs.length; i++)
				{
					nvPair = StringUtil.split(pairs[i], "\u001d");
					
					name = nvPair[0];
					value = nvPair[1];
					
					if (value.equals("<<--XRAPI_NULL_STRING-->>"))
						value = null;
					
					// Properties is a Hashtable, which takes no null value, so an attribute
					// without a value is left out and getProperty answers null for it.
					if (value != null)
						props.put(name, value);
				}
				return props;
			}
			else
			{
				// A split that yields null still counts as success and returns an empty
				// Properties. Null is returned only when the command itself failed.
				return props;
			}
		}
		return null;
	}
	
	public String getDocAttrValue(String serviceName, String docId, String attrId) throws IOException
	{
		String[] params = { serviceName, docId, attrId };
		String[] results = null;
		
		if ((results = this.executeCommand("GetDocAttrValue", params)) != null)
		{
			String value = results[0];
			
			// The marker maps back to null, so a null return covers both an unset attribute and a
			// failed command; getErrorCode tells them apart.
			if (value.equals("<<--XRAPI_NULL_STRING-->>"))
				value = null;
			
			return value;
		}
		else
		{
			return null;
		}
	}
	
	public boolean getTiffPage(String serviceName, String volumeName, String tifFilePath, int pageNo, String savePath) throws IOException
	{
		// Sends the command "GetTifPage". savePath is only the local destination and is not among
		// the parameters.
		String[] params = { serviceName, volumeName, tifFilePath, Integer.toString(pageNo) };
		
		return this.executeCommandGet("GetTifPage", params, savePath);
	}
	
	public SizedInputStream getTiffPage(String serviceName, String volumeName, String tifFilePath, int pageNo) throws IOException
	{
		String[] params = { serviceName, volumeName, tifFilePath, Integer.toString(pageNo) };
		
		return this.executeCommandGet("GetTifPage", params);
	}
	
	public int getTiffPageCount(String serviceName, String volumeName, String tifFilePath) throws IOException
	{
		String[] params = { serviceName, volumeName, tifFilePath };
		String[] results = null; 
		 
		// -1 is returned when the command fails. Otherwise the count is parsed from the first
		// reply value, and a non-numeric value throws NumberFormatException.
		if ((results = this.executeCommand("GetTifPageCount", params)) != null)
			return Integer.parseInt(results[0]);
		else
			return -1;
	}
	
	public boolean setTiffPage(String serviceName, String volumeName, String tifFilePath, int pageNo, String pageFilePath) throws IOException
	{
		// The replacement page is uploaded from the local pageFilePath. The remote TIFF path and
		// pageNo are the only command parameters besides service and volume.
		String[] params = { serviceName, volumeName, tifFilePath, Integer.toString(pageNo) };
		
		return this.executeCommandPut("SetTifPage", params, pageFilePath);
	}
	
	public boolean setTiffPage(SizedInputStream sis, String serviceName, String volumeName, String tifFilePath, int pageNo) throws IOException
	{
		String[] params = { serviceName, volumeName, tifFilePath, Integer.toString(pageNo) };
		
		return this.executeCommandPut("SetTifPage", params, sis);
	}
	
	public boolean addTiffPage(String serviceName, String volumeName, String tifFile, String pageFile) throws IOException
	{
		// No page number is sent, unlike insertTiffPage, which adds pageNo as a fourth parameter.
		String[] params = { serviceName, volumeName, tifFile };
		
		return this.executeCommandPut("AddTifPage", params, pageFile);
	}
	
	public boolean addTiffPage(SizedInputStream sis, String serviceName, String volumeName, String tifFile) throws IOException
	{
		String[] params = { serviceName, volumeName, tifFile };
		
		return this.executeCommandPut("AddTifPage", params, sis);
	}
	
	public boolean insertTiffPage(String serviceName, String volumeName, String tifFile, int pageNo, String pageFile) throws IOException
	{
		String[] params = { serviceName, volumeName, tifFile, Integer.toString(pageNo) };
		
		return this.executeCommandPut("InsertTifPage", params, pageFile);
	}
	
	public boolean insertTiffPage(SizedInputStream sis, String serviceName, String volumeName, String tifFile, int pageNo) throws IOException
	{
		String[] params = { serviceName, volumeName, tifFile, Integer.toString(pageNo) };
		
		return this.executeCommandPut("InsertTifPage", params, sis);
	}
	
	public boolean removeTiffPage(String serviceName, String volumeName, String tifFilePath, int pageNo) throws IOException
	{
		String[] params = { serviceName, volumeName, tifFilePath, Integer.toString(pageNo) };
		
		if (this.executeCommand("RemoveTifPage", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean modifyUser(String userId, String password, String userName, String[] roles) throws IOException
	{
		// Null or empty password, name and role list are each replaced by the marker, so these
		// three never trip executeCommand's null check. userId is sent as given, and a null userId
		// fails locally with -2.
		if (password == null || password.length() == 0)
			password = "<<--XRAPI_NULL_STRING-->>";
		
		if (userName == null || userName.length() == 0)
			userName = "<<--XRAPI_NULL_STRING-->>";
		
		String strRole = "<<--XRAPI_NULL_STRING-->>";
		
		if (roles == null || roles.length == 0)
			strRole = "<<--XRAPI_NULL_STRING-->>";
		else
			strRole = StringUtil.merge(roles, "\u0012");
		
		String[] params = { userId, password, userName, strRole };
		
		if (this.executeCommand("ModifyUser", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean modifyRole(String roleId, String roleName, String desc, String[] permissions) throws IOException
	{
		// Applies the same marker replacement as modifyUser, here to the name, the description and
		// the permission list.
		if (roleName == null || roleName.length() == 0)
			roleName = "<<--XRAPI_NULL_STRING-->>";
		
		if (desc == null || desc.length() == 0)
			desc = "<<--XRAPI_NULL_STRING-->>";
		
		String strPermission = "<<--XRAPI_NULL_STRING-->>";
		
		if (permissions == null || permissions.length == 0)
			strPermission = "<<--XRAPI_NULL_STRING-->>";
		else
			strPermission = StringUtil.merge(permissions, "\u0012");
		
		String[] params = { roleId, roleName, desc, strPermission };
		
		if (this.executeCommand("ModifyRole", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean removeDocAttr(String serviceName, String docTypeId, String attrId) throws IOException
	{
		String[] params = { serviceName, docTypeId, attrId };
		
		if (this.executeCommand("RemoveDocAttr", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean modifyDocAttr(String serviceName, String docTypeId, String attrId, String attrName, long attrSize, boolean mandatory) throws IOException
	{
		AttrDefEntry ade = new AttrDefEntry(attrId, attrName, attrSize, mandatory);
		// attrId is sent twice: once as its own parameter and once inside the AttrDefEntry text.
		String[] params = { serviceName, docTypeId, attrId, ade.toString() };
		
		if (this.executeCommand("ModifyDocAttr", params) != null)
			return true;
		else
			return false;
	}
	
	public String getRetentionInfo(String serviceName, String volumeName, String filePath) throws IOException
	{
		String[] params = { serviceName, volumeName, filePath };
		String[] results = null;
		
		// Uses the server command "GetRetentionFile" and returns the first reply value unparsed.
		if ((results = this.executeCommand("GetRetentionFile", params)) != null)
			return results[0];
		else
			return null;
	}
	
	public String getShredInfo(String serviceName, String volumeName, String filePath) throws IOException
	{
		String[] params = { serviceName, volumeName, filePath };
		String[] results = null;
		
		// Uses the server command "GetShredFile" and returns the first reply value unparsed.
		if ((results = this.executeCommand("GetShredFile", params)) != null)
			return results[0];
		else
			return null;
	}
	
	public boolean startScheduler(String serviceName) throws IOException
	{
		// Start and stop both go through "OperScheduler", with "START" or "STOP" as the second
		// parameter. This form sends no group or job name.
		String[] params = { serviceName , "START"};
		
		if (this.executeCommand("OperScheduler", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean startScheduler(String serviceName, String groupName, String jobName) throws IOException
	{
		// Adds the group and job names after the action, so the command carries four parameters
		// instead of two.
		String[] params = { serviceName , "START", groupName, jobName};
		
		if (this.executeCommand("OperScheduler", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean stopScheduler(String serviceName) throws IOException
	{
		String[] params = { serviceName , "STOP"};
		
		if (this.executeCommand("OperScheduler", params) != null)
			return true;
		else
			return false;
	}
	
	public String isShutdownScheduler(String serviceName) throws IOException
	{
		String[] params = { serviceName };
		String[] results = null;
		
		// The state is returned as raw reply text, not parsed into a boolean; null means the
		// command failed.
		if ((results = this.executeCommand("IsShutdownScheduler", params)) != null) 
			return results[0];
		else
			return null;
	}
	
	public TriggerEntry getTriggerInfo(String serviceName, String groupName, String jobName) throws IOException
	{
		String[] results = null;
		
		if ((results = this.executeCommand("GetTriggerInfo", new String[] { serviceName,groupName, jobName })) != null)
		{
			return TriggerEntry.fromString(results[0]);
		}
		else
		{
			return null;
		}
	}
	
	public TriggerEntry[] getTirggerList(String serviceName) throws IOException
	{
		Vector<TriggerEntry> vresult = new Vector<TriggerEntry>();
		
		String[] results = null;
		
		if ((results = this.executeCommand("GetTriggerList", new String[] { serviceName })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(TriggerEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new TriggerEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public String isRunningJob(String serviceName, String groupName, String jobName) throws IOException
	{
		String[] params = { serviceName, groupName, jobName };
		String[] results = null;
		
		// Like isShutdownScheduler, the job state comes back as raw reply text.
		if ((results = this.executeCommand("IsRunningJob", params)) != null) 
			return results[0];
		else
			return null;
	}
	
	public boolean addJobSchedule(String serviceName, String groupName, String jobName, String cloneExpression, String classname, 
			int threadCount, int exeLimitTime, String[] paramKeyArray, String[] paramValueArray) throws IOException
	{
		StringBuilder strParamNames = new StringBuilder();
		StringBuilder strParamValues = new StringBuilder();
		
		String key;
		String value;
		
		// Keys and values are joined with U+0012 into two parallel parameters. paramValueArray
		// must be at least as long as paramKeyArray, and a null key array sends two empty strings.
		// Keys {"a","b"} with values {"x",""} send the names a and b and the values x and NULL.
		if (paramKeyArray != null)
		{
			for (int i = 0; i < paramKeyArray.length; i++)
			{
				key = paramKeyArray[i];
				value = paramValueArray[i];
			
				// 빈 값은 "NULL"로 전송
				if (value == null || value.equals(""))
					value = "NULL";
			
				// The separator goes before every entry except the first, so n keys produce n-1
				// separators.
				if (i == 0)
				{
					strParamNames.append(key);
					strParamValues.append(value);
				}
				else
				{
					strParamNames.append('\u0012').append(key);
					strParamValues.append('\u0012').append(value);
				}
			}
		}
		
		// Thread count and time limit go out as decimal text. cloneExpression and classname pass
		// through untouched, and a null in either fails locally with -2.
		String[] params = { serviceName, groupName, jobName, cloneExpression, classname, String.valueOf(threadCount), String.valueOf(exeLimitTime), strParamNames.toString(), strParamValues.toString() };
		
		if (this.executeCommand("AddSchedule", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean modifyJobSchedule(String serviceName, String groupName, String jobName, String cloneExpression, String classname, int threadCount, int exeLimitTime, String[] paramKeyArray, String[] paramValueArray) throws IOException
	{
		// Builds its parameters exactly as addJobSchedule does; the only difference is the command
		// name, "ModifySchedule".
		StringBuilder strParamNames = new StringBuilder();
		StringBuilder strParamValues = new StringBuilder();
		
		String key;
		String value;
		
		if (paramKeyArray != null)
		{
			for (int i = 0; i < paramKeyArray.length; i++)
			{
				key = paramKeyArray[i];
				value = paramValueArray[i];
			
				// 빈 값은 "NULL"로 전송
				if (value == null || value.equals(""))
					value = "NULL";
			
				if (i == 0)
				{
					strParamNames.append(key);
					strParamValues.append(value);
				}
				else
				{
					strParamNames.append('\u0012').append(key);
					strParamValues.append('\u0012').append(value);
				}
			}
		}
		
		String[] params = { serviceName, groupName, jobName, cloneExpression, classname, String.valueOf(threadCount), String.valueOf(exeLimitTime), strParamNames.toString(), strParamValues.toString() };
		
		if (this.executeCommand("ModifySchedule", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean removeJobSchedule(String serviceName, String groupName, String jobName) throws IOException
	{
		String[] params = { serviceName, groupName, jobName};
		
		if (this.executeCommand("RemoveSchedule", params) != null)
			return true;
		else
			return false;
	}
	
	//대상 서비스에 jobclass list를 가져오는 함수
	public JobClassEntry[] getDependentJobClassList(String serviceName) throws IOException
	{
		Vector<JobClassEntry> vresult = new Vector<JobClassEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetDependentJobClassList", new String[] { serviceName })) != null)
		{
			
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(JobClassEntry.fromString(results[i]));
			}
		
			return vresult.toArray(new JobClassEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public boolean createMedia(String serviceName, String mediaId, String rootPath, long capacity, int osBlockSize, String mountVolume) throws IOException
	{
		// capacity is sent unscaled through Long.toString, while modifyMedia multiplies its
		// capacity by 1048576 before sending.
		String[] params = { serviceName, mediaId, rootPath, Long.toString(capacity), String.valueOf(osBlockSize), mountVolume };
		
		if (this.executeCommand("CreateMedia", params) != null)
			return true;
		else
			return false;
	}
	
	public MediaEntry[] getMediaList(String serviceName, String volumeName) throws IOException
	{
		String params[] = { serviceName, volumeName };
		String results[] = null;
		Vector<MediaEntry> vresult = new Vector<MediaEntry>();
		
		// Follows the same empty-versus-null convention as the other list methods.
		if ((results = this.executeCommand("GetMediaList", params)) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(MediaEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new MediaEntry[0]);
		}
		return null;
	}
	
	public MediaEntry[] getUnmountMediaList(String serviceName) throws IOException
	{
		String params[] = { serviceName };
		String results[] = null;
		Vector<MediaEntry> vresult = new Vector<MediaEntry>();
		
		if ((results = this.executeCommand("GetUnmountMediaList", params)) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(MediaEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new MediaEntry[0]);
		}
		return null;
	}
	
	/**
	 * 해당 미디어의 정보를 가져오는 명령어
	 * @param serviceName
	 * @param mediaID
	 * @return
	 * @throws IOException
	 */
	public MediaEntry getMediaInfo(String serviceName, String mediaID) throws IOException
	{
		String params[] = { serviceName, mediaID };
		String results[] = null;
		
		if ((results = this.executeCommand("GetMediaInfo", params)) != null)
			return MediaEntry.fromString(results[0]);
		else
			return null;
	}
	
	public String getMediaPath(String serviceName, String volumeName, String filePath) throws IOException
	{
		String[] params = { serviceName, volumeName, filePath };
		String[] results = this.executeCommand("GetMediaPath", params);
		
		if (results != null)
			return results[0];
		else
			return null;
	}
	
	public String getMediaPathForPage(String serviceName, String docId, int pageNo) throws IOException
	{
		String[] params = { serviceName, docId, Integer.toString(pageNo) };
		// Looks the path up by document and page number instead of by volume and file path.
		String[] results = this.executeCommand("GetMediaPathForPage", params);
		
		if (results != null)
			return results[0];
		else
			return null;
	}
	
	public boolean setMountToVolume(String serviceName, String mediaID, String volumeName, boolean isMount) throws IOException
	{
		// isMount travels as "TRUE" or "FALSE", so the same call serves both mounting and
		// unmounting.
		String[] params = { serviceName, mediaID, volumeName, isMount ? "TRUE" : "FALSE" };
		
		if (this.executeCommand("SetMountToVolume", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean setMediaStatus(String serviceName, String mediaId, boolean online, boolean readOnly) throws IOException
	{
		// Both flags use the uppercase TRUE/FALSE text, with online first and readOnly second.
		String[] params = { serviceName, mediaId, online ? "TRUE" : "FALSE", readOnly ? "TRUE" : "FALSE" };
		
		if (this.executeCommand("SetMediaStatus", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean removeMedia(String serviceName, String mediaId) throws IOException
	{
		String[] params = { serviceName, mediaId };
		
		if (this.executeCommand("RemoveMedia", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean modifyMedia(String serviceName, String mediaId, int newCapacity, int osBlockSize) throws IOException
	{
		// The 1024l literals make the product a long, so newCapacity 2048 yields 2147483648
		// without int overflow. The value sent is newCapacity times 1048576, whereas createMedia
		// sends its capacity as given.
		String[] params = { serviceName, mediaId, String.valueOf(newCapacity * 1024l * 1024l), String.valueOf(osBlockSize) };
		
		if (this.executeCommand("ModifyMedia", params) != null)
			return true;
		else
			return false;
	}
	
	public SystemServiceInfo getSystemServiceInfo() throws IOException
	{
		String[] results = null;
		
		if ((results = this.executeCommand("GetSystemServiceInfo", new String[0])) != null)
		{
			return SystemServiceInfo.fromString(results[0]);
		}
		else
		{
			return null;
		}
	}
	
	public boolean modifySystemServiceInfo(SystemServiceInfo serviceInfo) throws IOException
	{
		String[] params1;
		String[] params2;
		
		// Each dependant entry is flattened into three values, its name, host and service port.
		// With two entries, params2 holds six values.
		int size = serviceInfo.getDsSystemSize();
		params2 = new String[size*3];
		
		int j = 0;
		
		for( int i = 0; i < size; i++)
		{
			DependantServiceEntry dEntry = serviceInfo.getDsSystem(i);
			params2[j++] = dEntry.getName();
			params2[j++] = dEntry.getHost();
			params2[j++] = String.valueOf(dEntry.getServicePort());
		}		
		
		// The 22 fixed settings come first, in exactly this order, followed by the flattened
		// entries, so two entries make 28 parameters. No entry count is sent, unlike
		// modifyDependantServiceInfo. A null from any String getter makes executeCommand reject
		// the call with -2.
		params1 = new String[] 
		{ serviceInfo.getServerName()
		, serviceInfo.getServiceType()
		, String.valueOf(serviceInfo.getServerPort())
		, serviceInfo.getIpAddr()
		, String.valueOf(serviceInfo.getSocketTimeout())
		, String.valueOf(serviceInfo.getMaxAuthTry())
		, String.valueOf(serviceInfo.getMaxConnection())
		, String.valueOf(serviceInfo.getBufferSize())
		, serviceInfo.getMemoryCacheFlag()
		, String.valueOf(serviceInfo.getMemoryCacheSize())
		, String.valueOf(serviceInfo.getMemoryCacheMaxFilesize())
		, serviceInfo.getDiskCachePath()
		, String.valueOf(serviceInfo.getDiskCacheKeeptime())
		, String.valueOf(serviceInfo.getDiskCacheMaxFilesize())
		, serviceInfo.getConsoleLoggingLevel()
		, String.valueOf(serviceInfo.getObjectPoolConfig().getMaxActive())
		, String.valueOf(serviceInfo.getObjectPoolConfig().getMaxIdle()) 
		, serviceInfo.getCommunicationLogging()
		, serviceInfo.getServerEncoding()
		, String.valueOf(serviceInfo.getShutdownOnFailure())
		, serviceInfo.getTemporaryPath()
		, String.valueOf(serviceInfo.isRealtimeReplication())
		};
		
		int tsize = params1.length+params2.length;
		
		String[] params = new String[tsize];
		
		// The fixed part is copied to the front of params, and the entries follow immediately
		// after it.
		System.arraycopy(params1, 0, params, 0, params1.length);
		System.arraycopy(params2, 0, params, params1.length, params2.length);
		
		if (this.executeCommand("ModifySystemServiceInfo", params) != null)		
			return true;
		else
			return false;		
	}
	
	public DependantServiceInfo getDependantServiceInfo(String serviceName) throws IOException 
	{
		String[] results = null;
		
		// Uses the server command "GetStorageServiceInfo"; modifyDependantServiceInfo writes back
		// through "ModifyStorageServiceInfo".
		if ((results = this.executeCommand("GetStorageServiceInfo", new String[] { serviceName })) != null)
		{
			return DependantServiceInfo.fromString(results[0]);
		}
		else
		{
			return null;
		}
	}
	
	public boolean modifyDependantServiceInfo(String serviceName, DependantServiceInfo serviceInfo) throws IOException
	{
		String[] params1;
		String[] params2;
		
		// Each job class adds two values: its class name and its parameter text.
		int size = serviceInfo.getJobClassSize();
		params2 = new String[size*2];
		
		int j = 0;
		for(int i = 0; i < size; i++)
		{
			JobClassEntry job = serviceInfo.getJobclass(i);
			params2[j++] = job.getJobClassName();
			params2[j++] = job.getParameters();
		}		
		
		// The 26 fixed values end with the job class count, so three job classes give 32
		// parameters in all. Here maxConnection comes before socketTimeout, the opposite of the
		// order in modifySystemServiceInfo.
		params1 = new String[] 
		{ serviceName
		, serviceInfo.getServerName()
		, serviceInfo.getServiceType()
		, String.valueOf(serviceInfo.getServerPort())
		, serviceInfo.getIpAddr()
		, String.valueOf(serviceInfo.getMaxConnection())
		, String.valueOf(serviceInfo.getSocketTimeout())
		, String.valueOf(serviceInfo.getBufferSize())
		, serviceInfo.getConsoleLoggingLevel()
		, String.valueOf(serviceInfo.getObjectPoolConfig().getMaxActive())
		, String.valueOf(serviceInfo.getObjectPoolConfig().getMaxIdle())	 
		, serviceInfo.getCommunicationLogging()
		, serviceInfo.getDataSource().getDriverClassName()
		, serviceInfo.getDataSource().getUrl()
		, serviceInfo.getDataSource().getUsername()
		, serviceInfo.getDataSource().getPassword()
		, String.valueOf(serviceInfo.getDataSource().isTestOnBorrow())
		, serviceInfo.getDataSource().getValidationQuery()
		, String.valueOf(serviceInfo.getDataSource().getMaxIdle())
		, String.valueOf(serviceInfo.getDataSource().getMaxActive())
		, String.valueOf(serviceInfo.getDataSource().isDefaultAutoCommit())
		, String.valueOf(serviceInfo.getDataSource().getMaxRows())
		, serviceInfo.getCryptedSecretKey()
		, String.valueOf(serviceInfo.getTemporaryPath())
		, serviceInfo.getFoldering()
		, String.valueOf(size)
		};
		
		int tsize = params1.length+params2.length;
		
		String[] params = new String[tsize];
		
		System.arraycopy(params1, 0, params, 0, params1.length);
		System.arraycopy(params2, 0, params, params1.length, params2.length);
		
		if (this.executeCommand("ModifyStorageServiceInfo", params) != null)		
			return true;
		else
			return false;		
	}
	
	public SizedInputStream getDependantLogFile(String serviceName, String fileName) throws IOException
	{
		String[] params = { serviceName, fileName };
		
		// Like the stream form of getFile, the outcome has to be read from getErrorCode after the
		// call.
		return this.executeCommandGet("GetLogFile", params);
	}
	
	public FileEntry[] getDependantLogFileList(String serviceName) throws IOException
	{		
		Vector<FileEntry> vresult = new Vector<FileEntry>();
		String[] results = null;
		
		// Log files are described in the same FileEntry format as volume files and parsed the same
		// way.
		if ((results = this.executeCommand("GetLogFileList", new String[] { serviceName })) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(FileEntry.fromString(results[i]));
			}
			return vresult.toArray(new FileEntry[0]);
		}
		else
		{
			return null;
		}
	}

	
	public SizedInputStream getSystemLogFile(String fileName) throws IOException 
	{
		String[] params = { fileName };
		
		// Sends only the file name under "GetSysLogFile"; no service name is part of the command.
		return this.executeCommandGet("GetSysLogFile", params);
	}
	
	public FileEntry[] getSystemLogFileList() throws IOException
	{
		Vector<FileEntry> vresult = new Vector<FileEntry>();
		String[] results = null;
		
		if ((results = this.executeCommand("GetSysLogFileList", new String[0])) != null)
		{
			for (int i = 0; i < results.length; i++)
			{
				vresult.add(FileEntry.fromString(results[i]));
			}
			
			return vresult.toArray(new FileEntry[0]);
		}
		else
		{
			return null;
		}
	}
	
	public boolean BeginTX(String serviceName) throws IOException
	{
		// These three transaction methods keep no state in this class, and each sends only the
		// service name. Pairing a begin with a commit or rollback is left to the caller.
		String[] params = { serviceName };
		
		if (this.executeCommand("BeginTX", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean CommitTX(String serviceName) throws IOException
	{
		String[] params = { serviceName };
		
		if (this.executeCommand("CommitTX", params) != null)
			return true;
		else
			return false;
	}
	
	public boolean RollbackTX(String serviceName) throws IOException
	{
		String[] params = { serviceName };
		
		if (this.executeCommand("RollbackTX", params) != null)
			return true;
		else
			return false;
	}
}
