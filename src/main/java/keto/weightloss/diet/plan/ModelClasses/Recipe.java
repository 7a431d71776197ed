package keto.weightloss.diet.plan.ModelClasses;

public class Recipe {
}
