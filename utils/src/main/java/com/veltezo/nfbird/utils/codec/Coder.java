/*
 * Joins Encoder and Decoder so one object handles both directions.
 */
package com.veltezo.nfbird.utils.codec;

public interface Coder extends Encoder, Decoder{

}
