/*
 * Declares a public class whose body is empty, so it holds no state or behaviour.
 */
package com.talmetec.tashfa.Adapter;

public class ClaimDetailRequirementAdapter {
}
