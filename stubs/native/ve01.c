/*
 * Stand-in for the native voice codec library ve01 (SSXXTT encoder, SSXXQQ decoder), which can't
 * be had. A plain codec so that a call can run: a 160-sample 16-bit frame (320 bytes) is coded as
 * 20 bytes, each the mean of 8 samples scaled to 8 bits; decoding takes a voice packet (7-byte
 * header, byte 6 the payload length, then the payload) and repeats each value 8 times. A lost
 * packet (PLC set) replays the last frame at half volume.
 */
#include <jni.h>
#include <string.h>

#define SAMPLES_PER_BYTE 8
#define HEADER 7

static signed char last_frame[64];
static int last_len;

static void encode(JNIEnv *env, jbyteArray in, jbyteArray out)
{
	jsize in_len = (*env)->GetArrayLength(env, in), out_len = (*env)->GetArrayLength(env, out);
	jbyte *pcm = (*env)->GetByteArrayElements(env, in, NULL);
	jbyte *enc = (*env)->GetByteArrayElements(env, out, NULL);
	int samples = in_len / 2, i, j;
	for (i = 0; i < out_len && (i + 1) * SAMPLES_PER_BYTE <= samples; i++) {
		long sum = 0;
		for (j = 0; j < SAMPLES_PER_BYTE; j++) {
			int k = (i * SAMPLES_PER_BYTE + j) * 2;
			sum += (short) ((pcm[k] & 0xff) | (pcm[k + 1] << 8));
		}
		enc[i] = (jbyte) ((sum / SAMPLES_PER_BYTE) >> 8);
	}
	(*env)->ReleaseByteArrayElements(env, in, pcm, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, out, enc, 0);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXTT_ve01EncoderInit(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXTT_ve01Encoder___3B_3B(JNIEnv *env, jobject self,
		jbyteArray in, jbyteArray out)
{
	encode(env, in, out);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXTT_ve01Encoder___3B_3BI(JNIEnv *env, jobject self,
		jbyteArray in, jbyteArray out, jint rate)
{
	encode(env, in, out);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXQQ_ve01DecoderInit(JNIEnv *env, jobject self)
{
	last_len = 0;
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_SSXXQQ_ve01Decoder(JNIEnv *env, jobject self,
		jbyteArray in, jint plc, jbyteArray out)
{
	jsize in_len = (*env)->GetArrayLength(env, in), out_len = (*env)->GetArrayLength(env, out);
	jbyte *pcm = (*env)->GetByteArrayElements(env, out, NULL);
	int i, n;
	if (!plc && in_len > HEADER) {
		jbyte length;
		(*env)->GetByteArrayRegion(env, in, 6, 1, &length);
		last_len = (unsigned char) length;
		if (last_len > in_len - HEADER) last_len = in_len - HEADER;
		if (last_len > (int) sizeof(last_frame)) last_len = sizeof(last_frame);
		(*env)->GetByteArrayRegion(env, in, HEADER, last_len, (jbyte *) last_frame);
	}
	memset(pcm, 0, out_len);
	n = out_len / 2;
	for (i = 0; i < n && i / SAMPLES_PER_BYTE < last_len; i++) {
		short s = (short) (last_frame[i / SAMPLES_PER_BYTE] << 8);
		if (plc) s /= 2;
		pcm[2 * i] = (jbyte) (s & 0xff);
		pcm[2 * i + 1] = (jbyte) (s >> 8);
	}
	(*env)->ReleaseByteArrayElements(env, out, pcm, 0);
}
