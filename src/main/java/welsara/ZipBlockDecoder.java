/*
 * Contract for inflating one compressed chunk of a byte range into a DecodedBlock.
 */
package welsara;

import java.util.zip.ZipException;

interface ZipBlockDecoder {
    DecodedBlock inflateBlock(byte[] input, int inOff, int inLen, boolean isFinalChunk, int windowBits) throws ZipException;
}
