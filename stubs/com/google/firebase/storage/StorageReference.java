// Stand-in for Firebase Storage's StorageReference: a path to a local file; its download URL is the file's Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    File file() {
        return new File(storage.root, path);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, bytes);
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        // This gives a file: Uri of the local copy, where real Storage gives an https download
        // URL.
        if (file.isFile()) return Tasks.forResult(Uri.fromFile(file));
        return Tasks.forException(new FileNotFoundException("Object does not exist at location " + path));
    }
}
