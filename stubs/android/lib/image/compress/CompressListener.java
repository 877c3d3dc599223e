// Stand-in for the image compressor (lib.image.compress.CompressListener): progress and result of one compression.
package lib.image.compress;

import java.io.File;
import java.util.List;

public interface CompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
