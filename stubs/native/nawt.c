/*
 * STAND-IN: libnawt, NAWT's native layer. Each native method of NWidget and NWindowManager calls
 * the static Java method of the same name on com.novell.awt.nawt.XServer, the stand-in X server;
 * an instance method passes its widget first.
 */
#include <jni.h>

#define W "Lcom/novell/awt/nawt/NWidget;"

#define CALL(name, sig, ...) \
    jclass c = (*env)->FindClass(env, "com/novell/awt/nawt/XServer"); \
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : 0; \
    if (m) \
        (*env)->CallStaticVoidMethod(env, c, m, __VA_ARGS__);

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinCreate(JNIEnv *env, jobject self,
    jobject parent, jint atom, jint x, jint y, jint w, jint h, jboolean xshm)
{ CALL("XwinCreate", "(" W W "IIIIIZ)V", self, parent, atom, x, y, w, h, xshm) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetBounds(JNIEnv *env, jobject self,
    jint x, jint y, jint w, jint h)
{ CALL("XwinSetBounds", "(" W "IIII)V", self, x, y, w, h) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinDispose(JNIEnv *env, jobject self)
{ CALL("XwinDispose", "(" W ")V", self) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetVisible(JNIEnv *env, jobject self,
    jboolean b)
{ CALL("XwinSetVisible", "(" W "Z)V", self, b) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinShowModal(JNIEnv *env, jobject self)
{ CALL("XwinShowModal", "(" W ")V", self) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinFront(JNIEnv *env, jobject self,
    jboolean b)
{ CALL("XwinFront", "(" W "Z)V", self, b) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinBackground(JNIEnv *env, jobject self,
    jobject color)
{ CALL("XwinBackground", "(" W "Ljava/awt/Color;)V", self, color) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinFocus(JNIEnv *env, jobject self)
{ CALL("XwinFocus", "(" W ")V", self) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetCursor(JNIEnv *env, jobject self,
    jint cursor)
{ CALL("XwinSetCursor", "(" W "I)V", self, cursor) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinQueryPointer(JNIEnv *env, jobject self,
    jintArray a)
{ CALL("XwinQueryPointer", "(" W "[I)V", self, a) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetIconImage(JNIEnv *env, jobject self,
    jobject image)
{ CALL("XwinSetIconImage", "(" W "Ljava/lang/Object;)V", self, image) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWidget_XwinSetTitle(JNIEnv *env, jobject self,
    jstring title, jboolean visible)
{ CALL("XwinSetTitle", "(" W "Ljava/lang/String;Z)V", self, title, visible) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWindowManager_stayOnTop(JNIEnv *env, jclass cls,
    jint xid, jboolean b)
{ CALL("stayOnTop", "(IZ)V", xid, b) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWindowManager_transientWindow(JNIEnv *env,
    jclass cls, jint xid, jint parent)
{ CALL("transientWindow", "(II)V", xid, parent) }

JNIEXPORT void JNICALL Java_com_novell_awt_nawt_NWindowManager_overrideRedirect(JNIEnv *env,
    jclass cls, jint xid, jboolean b)
{ CALL("overrideRedirect", "(IZ)V", xid, b) }
