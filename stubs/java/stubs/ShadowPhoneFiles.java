/*
 * The phone's file opening, the host's part: Robolectric's own stand-in for libcore's Linux opens a
 * file for reading and writing whenever it is opened with a mode (as libcore always does), so a
 * picture decoded from a missing file left an empty file behind. This Robolectric shadow opens a
 * read-only file as the phone does: as it is, and a missing one stays missing (ENOENT).
 * robolectric.properties names it for the app's start and every job.
 */
package stubs;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

import libcore.io.Linux;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(value = Linux.class, isInAndroidSdk = false)
public class ShadowPhoneFiles extends ShadowLinux {
	@Implementation
	@Override
	protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
		if ((flags & OsConstants.O_ACCMODE) != OsConstants.O_RDONLY) {
			return super.open(path, flags, mode);
		}
		try {
			return new RandomAccessFile(path, "r").getFD();
		} catch (IOException e) {
			throw new ErrnoException("open", OsConstants.ENOENT);
		}
	}
}
