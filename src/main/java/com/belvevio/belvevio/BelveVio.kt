package com.belvevio.belvevio
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
@Composable fun BelveVio() { Text("hi") }
