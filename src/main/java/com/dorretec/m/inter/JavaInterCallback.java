package com.dorretec.m.inter;

/** What a page asks of MDActivity; the web page reaches it as "cweb". */
public interface JavaInterCallback {
	void exit();

	void share(String content, String link);

	void download(String url, int priority, String name, int kind, String data, int start, int mode);

	void updateClickState(int id, int type, int code);
}
