/*
 * Stand-in for the native library ve02 (BBXXEE), which can't be had: a plain jitter buffer that
 * gives back the received voice packets in sequence order (7-byte header: bytes 2-5 the sequence
 * number, big-endian, byte 6 the payload length), and a codec step that copies the frame.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>

#define SLOTS 64
#define PACKET 512

static unsigned char packets[SLOTS][PACKET];
static int lengths[SLOTS];
static unsigned int sequences[SLOTS];
static int count;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static unsigned int sequence_of(const unsigned char *p)
{
	return ((unsigned int) p[2] << 24) | (p[3] << 16) | (p[4] << 8) | p[5];
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXEE_JitterInit(JNIEnv *env, jobject self,
		jint min, jint max, jint interval)
{
	pthread_mutex_lock(&lock);
	count = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXEE_JitterUnInit(JNIEnv *env, jobject self)
{
	Java_com_valnerio_tcp_BBXXEE_JitterInit(env, self, 0, 0, 0);
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXEE_JitterPush(JNIEnv *env, jobject self,
		jbyteArray packet, jint length)
{
	unsigned char p[PACKET];
	int i;
	if (length < 7 || length > PACKET || length > (*env)->GetArrayLength(env, packet)) return;
	(*env)->GetByteArrayRegion(env, packet, 0, length, (jbyte *) p);
	pthread_mutex_lock(&lock);
	if (count == SLOTS) count--; /* full: the newest waiting packet gives way */
	/* keep the slots sorted by sequence number */
	for (i = count; i > 0 && sequences[i - 1] > sequence_of(p); i--) {
		memcpy(packets[i], packets[i - 1], PACKET);
		lengths[i] = lengths[i - 1];
		sequences[i] = sequences[i - 1];
	}
	memcpy(packets[i], p, length);
	lengths[i] = length;
	sequences[i] = sequence_of(p);
	count++;
	pthread_mutex_unlock(&lock);
}

/* Copies the oldest packet, header included, and returns its length; 0 when none waits. */
JNIEXPORT jint JNICALL Java_com_valnerio_tcp_BBXXEE_JitterReadData(JNIEnv *env, jobject self,
		jbyteArray dst, jint length)
{
	unsigned char p[PACKET];
	int n;
	pthread_mutex_lock(&lock);
	if (count == 0) {
		pthread_mutex_unlock(&lock);
		return 0;
	}
	n = lengths[0];
	memcpy(p, packets[0], n);
	count--;
	memmove(packets[0], packets[1], (size_t) count * PACKET);
	memmove(lengths, lengths + 1, (size_t) count * sizeof(int));
	memmove(sequences, sequences + 1, (size_t) count * sizeof(unsigned int));
	pthread_mutex_unlock(&lock);
	if (n > length) n = length;
	if (n > (*env)->GetArrayLength(env, dst)) n = (*env)->GetArrayLength(env, dst);
	(*env)->SetByteArrayRegion(env, dst, 0, n, (jbyte *) p);
	return n;
}

/* Copies the payload of the oldest waiting packet without taking it; 0 when none waits. */
JNIEXPORT jint JNICALL Java_com_valnerio_tcp_BBXXEE_JitterPeekPacketPayloadData(JNIEnv *env,
		jobject self, jint length, jbyteArray dst, jint type)
{
	int n = 0;
	unsigned char p[PACKET];
	pthread_mutex_lock(&lock);
	if (count > 0) {
		n = lengths[0] - 7;
		memcpy(p, packets[0] + 7, n);
	}
	pthread_mutex_unlock(&lock);
	if (n > length) n = length;
	if (n > (*env)->GetArrayLength(env, dst)) n = (*env)->GetArrayLength(env, dst);
	if (n > 0) (*env)->SetByteArrayRegion(env, dst, 0, n, (jbyte *) p);
	return n;
}

JNIEXPORT void JNICALL Java_com_valnerio_tcp_BBXXEE_ProcessStep3(JNIEnv *env, jobject self,
		jint codec, jbyteArray in, jbyteArray out)
{
	jsize n = (*env)->GetArrayLength(env, in), m = (*env)->GetArrayLength(env, out);
	jbyte *data = (*env)->GetByteArrayElements(env, in, NULL);
	(*env)->SetByteArrayRegion(env, out, 0, n < m ? n : m, data);
	(*env)->ReleaseByteArrayElements(env, in, data, JNI_ABORT);
}
