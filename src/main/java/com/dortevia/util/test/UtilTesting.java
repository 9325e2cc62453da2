package com.dortevia.util.test;

import com.dortevia.util.logging.FBLogger;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ClassUtils;
import org.junit.jupiter.api.Assertions;

public class UtilTesting {

    /**
     * Given the list of properties, loop through each property to test the
     * equality of the given instances.
     */
    public static <T> void testEquivalentProperties(Class<T> clazz, T expectedValuesInstance, T testingInstance, Map<String, String> results) {
        FBLogger.info(String.format("testEquivalentProperties for type %s", clazz.getName()));
        // Comparing an instance with itself would always pass, so the two must be distinct
        // objects.
        Assertions.assertNotSame(expectedValuesInstance, testingInstance);

        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
                    Object expectedPropertyValue = pd.getReadMethod().invoke(expectedValuesInstance);
                    Object testingPropertyValue = pd.getReadMethod().invoke(testingInstance);

                    if (!Objects.equals(expectedPropertyValue, testingPropertyValue)) {
                        results.put(pd.getName(), String.format("Values are not equal for method: %s (%s != %s)", pd.getName(), expectedPropertyValue, testingPropertyValue));
                    }
                }
            }
        } catch (InvocationTargetException | IllegalAccessException | IntrospectionException ex) {
            // All failures share the key "Exception", so a later one overwrites an earlier one.
            results.put("Exception", ex.getMessage());
        }
    }

    /**
     * Test to ensure a clone method is properly implemented.
     */
    public static <T> T testClone(Class<T> clazz, T instance, RandomPropertyGenerator generator, Map<String, String> results) {
        T clone = null;
        FBLogger.info(String.format("testClone for type %s", clazz.getName()));

        //  Set a random value for each writable property on the given instance
        //  of the provided class.
        setRandomValues(clazz, instance, generator, results);

        //  If anything has failed, return null so as to fail.
        if (!results.isEmpty()) {
            return null;
        }

        //  Ensure that a clone method exists, and invoke it to get a clone of the
        //  given instance parameter.
        try {
            // getDeclaredMethod finds only a clone declared on clazz itself, not an inherited one;
            // if missing, NoSuchMethodException is recorded.
            Method cloneMethod = clazz.getDeclaredMethod("clone");
            clone = (T) cloneMethod.invoke(instance);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            results.put("Exception", ex.toString());
        }

        //  If anything has failed, return null so as to fail.
        if (!results.isEmpty()) {
            return null;
        }

        //  Verify that a clone was actually created. Otherwise that would be
        //  a sign of a problem.
        Assertions.assertNotNull(clone);

        //  Ensure that while the values of the instances should be the
        //  same upon return, they should not be the same instance.
        Assertions.assertNotSame(instance, clone);

        try {
            //  Loop through each property to ensure that the instance's values
            //  are equivalent across the board.
            for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                if (pd.getReadMethod() != null && !"class".equals(pd.getName())) {
                    Object testingPropertyValue = pd.getReadMethod().invoke(instance);
                    Object clonePropertyValue = pd.getReadMethod().invoke(clone);

                    if (!Objects.equals(testingPropertyValue, clonePropertyValue)) {
                        results.put(pd.getName(), String.format("Values are not equal for property: %s (%s != %s)", pd.getName(), clonePropertyValue, testingPropertyValue));
                    }

                    // Primitives, their wrappers and String count as immutable; Date and other types
                    // sharing an instance are reported as missing deep copies.
                    boolean isImmutable = ClassUtils.isPrimitiveOrWrapper(pd.getPropertyType()) || String.class.equals(pd.getPropertyType());
                    // Reference identity, not equality: two null values are also the same instance
                    // and get reported unless the type is immutable.
                    boolean sameInstance = clonePropertyValue == testingPropertyValue;

                    //  Immutable objects can support returning the same instance since changing
                    //  the value will have no effect on their overall behavior or state.
                    if (sameInstance && !isImmutable) {
                        results.put(pd.getName(), String.format("A deep-copy should be performed for property %s (of type %s) when being cloned", pd.getName(), pd.getPropertyType()));
                    }
                }
            }
        } catch (InvocationTargetException | IllegalAccessException | IntrospectionException ex) {
            results.put("Exception", ex.toString());
        }

        return clone;
    }

    /**
     * Loop through all properties on the given instance of the provided class
     * type, assigning a random value.
     */
    public static <T> void setRandomValues(Class<T> clazz, T instance, RandomPropertyGenerator generator, Map<String, String> results) {
        // Unseeded, so each run fills different values and a failure may not reproduce.
        Random random = new Random();

        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors()) {
                if (pd.getWriteMethod() != null && !"class".equals(pd.getName())) {
                    Class<?> propertyType = pd.getPropertyType();
                    Object value = null;

                    // Only boolean covers both primitive and wrapper; Integer and Double fall
                    // through to the generator or are reported.
                    if (boolean.class.equals(propertyType) || Boolean.class.equals(propertyType)) {
                        value = random.nextBoolean();
                    } else if (int.class.equals(propertyType)) {
                        value = random.nextInt();
                    } else if (double.class.equals(propertyType)) {
                        value = random.nextDouble();
                    } else if (String.class.equals(propertyType)) {
                        value = String.valueOf(random.nextInt());
                    } else if (Date.class.equals(propertyType)) {
                        // nextLong may be negative, giving dates before 1970.
                        value = new Date(random.nextLong());
                    } else if (generator != null) {
                        value = generator.getRandomValue(pd.getPropertyType(), random);
                    } else {
                        // The setter is still invoked below with null, which throws for primitive
                        // types and is caught as an exception entry.
                        results.put(pd.getName(), String.format("Unable to assign a random value for the %s property, which requires a %s type", pd.getName(), propertyType.getName()));
                    }

                    pd.getWriteMethod().invoke(instance, value);
                }
            }
        } catch (InvocationTargetException | IllegalAccessException | IllegalArgumentException | IntrospectionException ex) {
            results.put("Exception", ex.toString());
        }

    }

    /**
     * Fails with every recorded message joined one per line; an empty map passes.
     */
    public static void validateResults(Map<String, String> results) {
        Assertions.assertTrue(results.isEmpty(), "Failures:\n" + results.values().stream().collect(Collectors.joining("\n")));
    }

    /**
     * Supplies values for property types the built-in branches do not handle; receives the shared
     * Random.
     */
    @FunctionalInterface
    public interface RandomPropertyGenerator {

        public Object getRandomValue(Class<?> propertyType, Random random);
    }
}
