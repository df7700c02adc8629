package callaza.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import callaza.lib.KNSFile;

public class ZipFile {
	private String sourcePath = null;

	public ZipFile(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	
	/**
	 * The default target is the source's absolute path with ".zip" added, e.g. /data/dir becomes
	 * /data/dir.zip.
	 */
	public boolean makeFile() {
		File sourceFile = new File(sourcePath);
		return makeFile(sourceFile.getAbsolutePath() + ".zip");
	}
	public boolean makeFile(String targetFile) {
		boolean ret = false;
		FileOutputStream fos = null;
		try {
			File sourceFile = new File(sourcePath);
			if (sourceFile.exists() == false) {
				return ret;
			}
			
			File zipFile = new File(targetFile);
			// Parent folders of the target are created first so that the FileOutputStream can
			// open.
			KNSFile.createDir(zipFile.getParent());

			//1. 압축 파일을 생성하기 위해 FileOutputStream에 zip파일 이름을 생성자 인자로 전달한다.
			fos = new FileOutputStream(zipFile);
			
			//2. 생성된 FileOutputStream에 압축 내용을 기록한다.
			if (makeZip(fos) == false) {
				return ret;
			}
			
			fos.close();
			fos = null;
			ret = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (fos != null) try { fos.close(); } catch (Exception e) {}
		}
		
		return ret;
	}
	
	/**
	 * This closes os through the ZipOutputStream. Only files are stored, so empty directories are
	 * not in the archive. Each file is read fully into memory.
	 */
	public boolean makeZip(OutputStream os) {
		boolean ret = false;
		if (os == null) {
			return ret;
		}
		
		ZipOutputStream zos = null;
		try {
			File sourceFile = new File(sourcePath);
			if (sourceFile.exists() == false) {
				return ret;
			}
			ArrayList entryList = new ArrayList();
			// 해당 directory가 들고있는 파일을 리스트를 작성한다.
			listFiles(entryList, sourceFile);
			
			//소스폴더경로
			int length = sourceFile.getAbsolutePath().length() + 1;
			zos = new ZipOutputStream(os);
			for (int i=0;i < entryList.size();i++) {
				File file = (File) entryList.get(i);
				String path = file.getAbsolutePath();
				
				//압축될 파일의 상대 경로
				path = path.substring(length);
				
				//4. ZipEntry객체를 생성한다. 생성자 인자에 압축될 파일의 이름을 포함한 상대 경로를 전달한다.
				zos.putNextEntry(new ZipEntry(path));
				
				//5. 압축될 파일을 읽어들여서 ZipOutputStream객체를 이용해 zip파일에 Write한다.
				iContentReader reader = ContentReader.getReader(file);
				byte[] val = reader.readBytes();
				// A file that reads as null is stored as an empty entry.
				if (val == null) val = new byte[0];
				zos.write(val);
				
				//6. 한 개의 파일에 대한 압축작업이 끝났으면 closeEntry()을 호출해서 ZipOutputStream에 다음 항목을 추가한다.
				zos.closeEntry();
			}
			zos.flush();
			zos.close();
			zos = null;
			ret = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	// target내 폴더 리스트 작성
	private void listFiles(ArrayList entryList, File parentFile) {
		// listFiles returns null for a plain file or a read error. The loop then adds nothing.
		File[] files = parentFile.listFiles();
		for (int i=0;files != null && i<files.length;i++) {
			File file = files[i];
			if (file.isDirectory()) {
				listFiles(entryList, file);
			}
			else {
				entryList.add(file);
			}
		}
	}
	
	
	// zip파일을 풀어준다.
	public void extract(String target) throws Exception {
		File uploadFile = new File(sourcePath);
		if (uploadFile.exists() == false) return;
		KNSFile.createDir(target);
		// target 밖으로 나가는 entry를 걸러내기 위한 기준 경로
		String targetPath = new File(target).getCanonicalPath() + File.separator;
		
		// zip파일 open & entry loop
		java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(uploadFile);
		ZipEntry zipEntry = null;
		Enumeration en = zipFile.entries();
		
		iContentReader reader;
		iContentWriter writer;
		File zipEntityFile;
		try {
			while (en.hasMoreElements()) {
				zipEntry = (ZipEntry) en.nextElement();
				zipEntityFile = new File(target, zipEntry.getName());
				// Entries whose canonical path falls outside target are skipped without notice.
				if (!zipEntityFile.getCanonicalPath().startsWith(targetPath)) continue;
				
				reader = ContentReader.getReader(zipFile.getInputStream(zipEntry));
				writer = ContentWriter.getWriter(zipEntityFile);
				writer.writeBytes(reader.readBytes());
			}
		} finally {
			zipFile.close();
		}
	}
}
