// Stand-in for jsonkg's InternetConectionListener: the callbacks of a request, all on the main thread.
package com.kutugondrong.jsonkg;

import com.kutugondrong.jsonkg.model.error.ErrorKG;

public interface InternetConectionListener {
    void onStart();

    void onProgress(Integer... progress);

    void onConectionError(ErrorKG error);

    void onDone(String result);
}
